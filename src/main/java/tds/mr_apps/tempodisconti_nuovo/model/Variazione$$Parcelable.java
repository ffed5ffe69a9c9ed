/*
 * Wraps a Variazione so Android can pass it inside a Parcel, writing and reading its eight string
 * properties through the bean getters and setters. write and read share an IdentityCollection. The
 * first time an object is met, its new key and its fields are written; later occurrences are
 * written as that key alone, so read rebuilds one shared instance.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Variazione$$Parcelable
    implements Parcelable, ParcelWrapper<tds.mr_apps.tempodisconti_nuovo.model.Variazione>
{

    private tds.mr_apps.tempodisconti_nuovo.model.Variazione variazione$$0;
    /**
     * Android finds the factory through this static field named CREATOR. createFromParcel starts a
     * fresh IdentityCollection for each top-level read.
     */
    public final static Creator$$8 CREATOR = new Creator$$8();

    public Variazione$$Parcelable(tds.mr_apps.tempodisconti_nuovo.model.Variazione variazione$$2) {
        variazione$$0 = variazione$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(variazione$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(tds.mr_apps.tempodisconti_nuovo.model.Variazione variazione$$1, Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
        // getKey returns -1 for an object not yet written. For any other object only its key goes
        // out, so repeated references to one instance are not written twice.
        int identity$$1 = identity$$0 .getKey(variazione$$1);
        if (identity$$1 != -1) {
            parcel$$1 .writeInt(identity$$1);
        } else {
            parcel$$1 .writeInt(identity$$0 .put(variazione$$1));
            // The write order is attributo, variazione, prezzo, id, quantita, idProdotto,
            // prezzo_maggiorato, condizioni_prenota. It must match the order of the setter calls
            // in read, or values land in the wrong properties.
            parcel$$1 .writeString(variazione$$1.getAttributo());
            parcel$$1 .writeString(variazione$$1.getVariazione());
            parcel$$1 .writeString(variazione$$1.getPrezzo());
            parcel$$1 .writeString(variazione$$1.getId());
            parcel$$1 .writeString(variazione$$1.getQuantita());
            parcel$$1 .writeString(variazione$$1.getIdProdotto());
            parcel$$1 .writeString(variazione$$1.getPrezzo_maggiorato());
            parcel$$1 .writeString(variazione$$1.getCondizioni_prenota());
        }
    }

    public tds.mr_apps.tempodisconti_nuovo.model.Variazione getParcel() {
        return variazione$$0;
    }

    public static tds.mr_apps.tempodisconti_nuovo.model.Variazione read(Parcel parcel$$2, IdentityCollection identity$$2) {
        tds.mr_apps.tempodisconti_nuovo.model.Variazione variazione$$3;
        int identity$$3 = parcel$$2 .readInt();
        if (identity$$2 .containsKey(identity$$3)) {
            // A key that is known but still reserved belongs to an object whose construction has
            // not finished. Reaching it again means a reference cycle, so reading stops with an
            // exception.
            if (identity$$2 .isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            variazione$$3 = ((tds.mr_apps.tempodisconti_nuovo.model.Variazione) identity$$2 .get(identity$$3));
        } else {
            // The key is reserved and then bound to the new empty instance before the strings are
            // read. Any later occurrence of the same key then returns this instance.
            int key = identity$$2 .reserve();
            variazione$$3 = new tds.mr_apps.tempodisconti_nuovo.model.Variazione();
            identity$$2 .put(key, variazione$$3);
            variazione$$3.setAttributo(parcel$$2 .readString());
            variazione$$3.setVariazione(parcel$$2 .readString());
            variazione$$3.setPrezzo(parcel$$2 .readString());
            variazione$$3.setId(parcel$$2 .readString());
            variazione$$3.setQuantita(parcel$$2 .readString());
            variazione$$3.setIdProdotto(parcel$$2 .readString());
            variazione$$3.setPrezzo_maggiorato(parcel$$2 .readString());
            variazione$$3.setCondizioni_prenota(parcel$$2 .readString());
        }
        return variazione$$3;
    }

    @SuppressWarnings("unused")
    public static final class Creator$$8
        implements Parcelable.Creator<Variazione$$Parcelable>
    {


        public Variazione$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each wrapper created from a parcel reads with its own identity table, so keys never
            // carry over between separate parcels.
            return new Variazione$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public Variazione$$Parcelable[] newArray(int size) {
            return new Variazione$$Parcelable[size] ;
        }

    }

}
