/*
 * Wraps an Ordine for Android Parcels through Parceler, moving its state only through the getters
 * on write and the setters on read. write registers the order in the IdentityCollection and then
 * emits twelve values, followed by the prodotti list and five more values. Each Prodotto in the
 * list is handed to Prodotto$$Parcelable with the same map. read replays exactly that sequence
 * into a new Ordine. The two bodies mirror each other by position, so any field added, removed or
 * moved in one must be matched in the other, or every later value lands in the wrong setter.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.os.Parcelable;

import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Ordine$$Parcelable
    implements Parcelable, ParcelWrapper<tds.mr_apps.tempodisconti_nuovo.model.Ordine>
{

    private tds.mr_apps.tempodisconti_nuovo.model.Ordine ordine;
    public final static Ordine$$Parcelable.OrdineCreator CREATOR = new Ordine$$Parcelable.OrdineCreator();

    public Ordine$$Parcelable(tds.mr_apps.tempodisconti_nuovo.model.Ordine ordine) {
        this.ordine = ordine;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(ordine, parcel, flags, new IdentityCollection());
    }

    public static void write(tds.mr_apps.tempodisconti_nuovo.model.Ordine ordine, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // A -1 key means the order is new to this parcel. Any other value means only its key is
        // written.
        int identity = identityMap.getKey(ordine);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(ordine));
        parcel.writeString(ordine.getTotale_ordine());
        parcel.writeString(ordine.getIdPagamento());
        parcel.writeString(ordine.getSuccessGateway_sandbox());
        parcel.writeString(ordine.getCausale());
        parcel.writeString(ordine.getTracking());
        parcel.writeString(ordine.getGateway_sandbox());
        parcel.writeString(ordine.getUrlGateway());
        parcel.writeString(ordine.getTesto());
        // The two dates are written as longs and read back with readLong. Using a different width
        // on either side would shift every later value in the stream.
        parcel.writeLong(ordine.getData_consegna_stimata());
        parcel.writeString(ordine.getStato());
        parcel.writeString(ordine.getUrlGateway_sandbox());
        parcel.writeString(ordine.getId_ordine());
        // A null prodotti list is written as -1 and an empty one as 0, so read can restore either
        // case. With three products the stream holds 3 followed by three Prodotto entries.
        if (ordine.getProdotti() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(ordine.getProdotti().size());
            Iterator<tds.mr_apps.tempodisconti_nuovo.model.Prodotto> prodottiIterator = ordine.getProdotti().iterator();
            while (prodottiIterator .hasNext()) {
                Prodotto$$Parcelable.write(prodottiIterator .next(), parcel, flags, identityMap);
            }
        }
        parcel.writeString(ordine.getSuccessGateway());
        parcel.writeLong(ordine.getData_ordine());
        parcel.writeString(ordine.getErrorGateway());
        parcel.writeString(ordine.getErrorGateway_sandbox());
        parcel.writeString(ordine.getGateway());
    }

    @Override
    public tds.mr_apps.tempodisconti_nuovo.model.Ordine getParcel() {
        return ordine;
    }

    public static tds.mr_apps.tempodisconti_nuovo.model.Ordine read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (tds.mr_apps.tempodisconti_nuovo.model.Ordine) identityMap.get(identity);
        }
        // The empty order is registered under the reserved key before any Prodotto is read, so
        // later entries carrying this key resolve to this instance.
        int reservation = identityMap.reserve();
        tds.mr_apps.tempodisconti_nuovo.model.Ordine ordine = new tds.mr_apps.tempodisconti_nuovo.model.Ordine();
        identityMap.put(reservation, ordine);
        ordine.setTotale_ordine(parcel.readString());
        ordine.setIdPagamento(parcel.readString());
        ordine.setSuccessGateway_sandbox(parcel.readString());
        ordine.setCausale(parcel.readString());
        ordine.setTracking(parcel.readString());
        ordine.setGateway_sandbox(parcel.readString());
        ordine.setUrlGateway(parcel.readString());
        ordine.setTesto(parcel.readString());
        ordine.setData_consegna_stimata(parcel.readLong());
        ordine.setStato(parcel.readString());
        ordine.setUrlGateway_sandbox(parcel.readString());
        ordine.setId_ordine(parcel.readString());
        int prodottiSize = parcel.readInt();
        // A count of -1 makes read call setProdotti(null), which replaces the empty list that a
        // new Ordine starts with. A count of 0 gives an empty list.
        java.util.ArrayList<tds.mr_apps.tempodisconti_nuovo.model.Prodotto> prodottiList = prodottiSize < 0
            ? null
            : new java.util.ArrayList<tds.mr_apps.tempodisconti_nuovo.model.Prodotto>(prodottiSize);
        if (prodottiList != null) {
            for (int i = 0 ; i < prodottiSize; i++) {
                tds.mr_apps.tempodisconti_nuovo.model.Prodotto prodotto;
                prodotto = Prodotto$$Parcelable.read(parcel, identityMap);
                prodottiList .add(prodotto);
            }
        }
        ordine.setProdotti(prodottiList);
        ordine.setSuccessGateway(parcel.readString());
        ordine.setData_ordine(parcel.readLong());
        ordine.setErrorGateway(parcel.readString());
        ordine.setErrorGateway_sandbox(parcel.readString());
        ordine.setGateway(parcel.readString());
        return ordine;
    }

    public static final class OrdineCreator
        implements Parcelable.Creator<Ordine$$Parcelable>
    {


        @Override
        public Ordine$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level unparcel starts an empty map, so keys only resolve within the parcel
            // being read.
            return new Ordine$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Ordine$$Parcelable[] newArray(int size) {
            return new Ordine$$Parcelable[size] ;
        }

    }

}
