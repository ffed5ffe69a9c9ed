/*
 * Wraps a Fornitore so Android can carry it in a Parcel, using Parceler's IdentityCollection to
 * keep track of instances. writeToParcel starts a fresh identity map and calls write, which
 * records the object and writes its key followed by info_partner and then nome.
 * CREATOR.createFromParcel calls read with a fresh map, and read rebuilds the object from the same
 * values in the same order. Other wrappers that embed a Fornitore call the static write and read
 * directly and pass in their own shared map.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Fornitore$$Parcelable
    implements Parcelable, ParcelWrapper<tds.mr_apps.tempodisconti_nuovo.model.Fornitore>
{

    private tds.mr_apps.tempodisconti_nuovo.model.Fornitore fornitore;
    public final static Fornitore$$Parcelable.FornitoreCreator CREATOR = new Fornitore$$Parcelable.FornitoreCreator();

    public Fornitore$$Parcelable(tds.mr_apps.tempodisconti_nuovo.model.Fornitore fornitore) {
        this.fornitore = fornitore;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(fornitore, parcel, flags, new IdentityCollection());
    }

    public static void write(tds.mr_apps.tempodisconti_nuovo.model.Fornitore fornitore, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet in this map. Any other value means the object
        // was already written in this parcel, so only its key is written and read hands back the
        // same instance.
        int identity = identityMap.getKey(fornitore);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // The strings must stay in this order, because read calls setInfo_partner and then setNome
        // on successive readString results. Changing the order on only one side would swap the two
        // values.
        parcel.writeInt(identityMap.put(fornitore));
        parcel.writeString(fornitore.getInfo_partner());
        parcel.writeString(fornitore.getNome());
    }

    @Override
    public tds.mr_apps.tempodisconti_nuovo.model.Fornitore getParcel() {
        return fornitore;
    }

    public static tds.mr_apps.tempodisconti_nuovo.model.Fornitore read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (tds.mr_apps.tempodisconti_nuovo.model.Fornitore) identityMap.get(identity);
        }
        // The new Fornitore is stored under the reserved key before its strings are read, so any
        // later entry in the parcel that carries this key resolves to this instance.
        int reservation = identityMap.reserve();
        tds.mr_apps.tempodisconti_nuovo.model.Fornitore fornitore = new tds.mr_apps.tempodisconti_nuovo.model.Fornitore();
        identityMap.put(reservation, fornitore);
        fornitore.setInfo_partner(parcel.readString());
        fornitore.setNome(parcel.readString());
        return fornitore;
    }

    public static final class FornitoreCreator
        implements Parcelable.Creator<Fornitore$$Parcelable>
    {


        @Override
        public Fornitore$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level unparcel starts an empty map, so keys only resolve within the parcel
            // being read.
            return new Fornitore$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Fornitore$$Parcelable[] newArray(int size) {
            return new Fornitore$$Parcelable[size];
        }

    }

}
