/*
 * Wraps an Evento for an Android Parcel, using Parceler's IdentityCollection so an instance that
 * appears twice is written once and later referred to by key. Fields travel through Evento's
 * getters and setters in a fixed order: stato, id_evento_prodotto, id_prodotto, prezzo, nome,
 * data_inizio, id, sconto, data_fine. read must consume them in exactly that order, or every value
 * after the first mismatch lands in the wrong field.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Evento$$Parcelable implements Parcelable, ParcelWrapper<Evento> {
    private Evento evento;

    /**
     * Android looks up this static field by the name CREATOR to rebuild Evento$$Parcelable
     * instances.
     */
    public static final Creator$$1 CREATOR = new Creator$$1();

    public Evento$$Parcelable(Evento evento) {
        this.evento = evento;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each top-level write starts a fresh IdentityCollection, so keys are only meaningful
        // inside one parcel.
        write(evento, parcel, i, new IdentityCollection());

    }

    public static void write(Evento evento, Parcel parcel, int flag, IdentityCollection identityCollection) {

        // We check if we have already encountered this instance with the help of the key.
        int key = identityCollection.getKey(evento);

        // getKey gives -1 for an instance not yet written.
        if (key != -1) {
            // Already serialized: only its id is written
            parcel.writeInt(key);

        } else {
            parcel.writeInt(identityCollection.put(evento)); // Save its id (= number)

            // String fields may be null, since Parcel.writeString accepts null and readString
            // gives it back as null.
            parcel.writeString(evento.getStato());
            parcel.writeString(evento.getId_evento_prodotto());
            parcel.writeString(evento.getId_prodotto());
            parcel.writeString(evento.getPrezzo());
            parcel.writeString(evento.getNome());
            // The two dates go as longs, one after nome and one at the end, and read restores them
            // at the same positions.
            parcel.writeLong(evento.getData_inizio());
            parcel.writeString(evento.getId());
            parcel.writeString(evento.getSconto());
            parcel.writeLong(evento.getData_fine());


        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Evento getParcel() {
        return evento;
    }

    public static Evento read(Parcel in, IdentityCollection identityCollection) {
        Evento evento;

        // The key always comes first, before any fields, for both new and repeated instances.
        int key = in.readInt();

        if (identityCollection.containsKey(key)) {

            if (identityCollection.isReserved(key)) {
                // The instance is still under construction higher up the stack
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                // We already deserialized this object and we're now able to restore it
                evento = (Evento) identityCollection.get(key);
            }
        } else {
            // First reserve an id/key
            int id = identityCollection.reserve();
            evento = new Evento();
            // Registering the empty object before its fields are read lets a reserved-key check
            // catch an instance loop.
            identityCollection.put(id, evento);

            evento.setStato(in.readString());
            evento.setId_evento_prodotto(in.readString());
            evento.setId_prodotto(in.readString());
            evento.setPrezzo(in.readString());
            evento.setNome(in.readString());
            evento.setData_inizio(in.readLong());
            evento.setId(in.readString());
            evento.setSconto(in.readString());
            evento.setData_fine(in.readLong());

        }

        return evento;
    }

    public static final class Creator$$1 implements Creator<Evento$$Parcelable> {

        @Override
        public Evento$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per parcel matches the one writeToParcel used.
            return new Evento$$Parcelable(Evento$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Evento$$Parcelable[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator requires.
            return new Evento$$Parcelable[size];
        }
    }
}
