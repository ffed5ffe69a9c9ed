/*
 * Lets an Indirizzi travel in an Intent or Bundle as a Parcelable through Parceler's
 * ParcelWrapper. writeToParcel and CREATOR each start a fresh IdentityCollection. Within one pass
 * an instance is written in full only once, and later references to it are written as just its
 * integer key. Adding a field to Indirizzi means adding it at the same position in both write and
 * read.
 */
package tds.mr_apps.tempodisconti_nuovo.model_mytds;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Indirizzi. write and read handle the same String fields in the same order.
 */
public class Indirizzi$$Parcelable  implements  Parcelable, ParcelWrapper<Indirizzi> {
    private Indirizzi indirizzi;
    /**
     * Android finds the Parcelable factory by this static CREATOR field.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();

    public Indirizzi$$Parcelable(Indirizzi indirizzi) {
        this.indirizzi = indirizzi;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(indirizzi, parcel, flags, new IdentityCollection());

    }

    public static void write(Indirizzi indirizzi, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written in this pass.
        int key = identityCollection.getKey(indirizzi);

        if (key != -1) {
            // Already written: only the key goes out, and read resolves it to the same instance.
            parcel.writeInt(key);
        } else {
            // put registers the instance and returns its new key, which is written ahead of the
            // fields so read can map it.
            parcel.writeInt(identityCollection.put(indirizzi));

            parcel.writeString(indirizzi.id);
            parcel.writeString(indirizzi.nome);
            parcel.writeString(indirizzi.cognome);
            parcel.writeString(indirizzi.presso);
            parcel.writeString(indirizzi.ragione_sociale);
            parcel.writeString(indirizzi.indirizzo);
            parcel.writeString(indirizzi.cap);
            parcel.writeString(indirizzi.citta);
            parcel.writeString(indirizzi.provincia);
            parcel.writeString(indirizzi.telefono);
            parcel.writeString(indirizzi.codice_fiscale);
            parcel.writeString(indirizzi.partita_iva);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Indirizzi getParcel() {
        return indirizzi;
    }

    public static Indirizzi read(Parcel parcel, IdentityCollection identityCollection) {
        Indirizzi indirizzi;

        // Every record begins with the key that write put first.
        int key=parcel.readInt();

        if(identityCollection.containsKey(key)){
            // A reserved key has an id but no finished object, which would mean a reference back
            // to an instance still being built.
            if(identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");

            } else{
                indirizzi = (Indirizzi) identityCollection.get(key);
            }


        } else{
            // The id is reserved and the empty object stored before its fields are read, so a
            // back-reference met while reading resolves to it.
            int indirizziID=identityCollection.reserve();
            indirizzi = new Indirizzi();
            identityCollection.put(indirizziID,indirizzi);

            indirizzi.id = parcel.readString();
            indirizzi.nome = parcel.readString();
            indirizzi.cognome = parcel.readString();
            indirizzi.presso = parcel.readString();
            indirizzi.ragione_sociale = parcel.readString();
            indirizzi.indirizzo = parcel.readString();
            indirizzi.cap = parcel.readString();
            indirizzi.citta = parcel.readString();
            indirizzi.provincia = parcel.readString();
            indirizzi.telefono = parcel.readString();
            indirizzi.codice_fiscale = parcel.readString();
            indirizzi.partita_iva = parcel.readString();

        }
        return indirizzi;
    }

    public static final class Creator$$0 implements Creator<Indirizzi$$Parcelable> {
        @Override
        public Indirizzi$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel uses a new IdentityCollection, so keys never carry over
            // between parcels.
            return new Indirizzi$$Parcelable(Indirizzi$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Indirizzi$$Parcelable[] newArray(int size) {
            return new Indirizzi$$Parcelable[size];
        }
    }
}
