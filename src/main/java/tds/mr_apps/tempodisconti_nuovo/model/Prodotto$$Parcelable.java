/*
 * Wraps a Prodotto for Android Parcels using the same identity scheme as the other wrappers. Each
 * object is written as an int identity, and only its first appearance is followed by its fields.
 * write emits the product's scalar fields and its variazioni list, and read rebuilds them in the
 * identical order. Each Variazione is delegated to Variazione$$Parcelable with the same
 * IdentityCollection, so a variation that appears twice in one parcel comes back as one shared
 * instance. writeToParcel and CREATOR each begin a pass with a new collection.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Prodotto$$Parcelable
        implements Parcelable, ParcelWrapper<Prodotto>
{

    /**
     * Android looks this field up by name to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$7 CREATOR = new Creator$$7();
    private Prodotto prodotto$$0;

    public Prodotto$$Parcelable(Prodotto prodotto$$2)
    {
        prodotto$$0 = prodotto$$2;
    }

    public static Prodotto read(Parcel parcel, IdentityCollection identityMap)
    {
        // The identity is read before anything else and tells whether the field block follows.
        int identity = parcel.readInt();
        Prodotto prodotto;
        if(identityMap.containsKey(identity))
        {
            // A reserved slot with no object yet points back to a Prodotto still being
            // constructed, which cannot be resolved, so deserialization stops.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            prodotto = (Prodotto)identityMap.get(identity);
        } else
        {
            // The product is registered right after reservation and before its fields or
            // variations are read, so a nested back-reference to it resolves to this instance.
            int reservation = identityMap.reserve();
            prodotto = new Prodotto();
            identityMap.put(reservation, prodotto);
            // This sequence of reads must mirror write exactly: strings, ints and longs are
            // untyped in the parcel, so a swapped pair makes the wrong values land silently or
            // misaligns every read after it.
            prodotto.setNumero_volte_acquistato(parcel.readString());
            // consegna_veloce is an int, so it is read with readInt at this position, not
            // readString.
            prodotto.setConsegna_veloce(parcel.readInt());
            prodotto.setCoupon_pdf(parcel.readString());
            prodotto.setCodice_trip_advisor(parcel.readString());
            prodotto.setTipologia_viaggio(parcel.readString());
            prodotto.setIdPadre(parcel.readString());
            prodotto.setVendibile(parcel.readString());
            prodotto.setCondizioni_vendita(parcel.readString());
            prodotto.setMarca(parcel.readString());
            prodotto.setTipo_prodotto(parcel.readString());
            // a negative size marks a null list
            int size = parcel.readInt();
            ArrayList<Variazione> variazioni;
            // For example, a stored -1 gives a null list, 0 gives an empty list, and 3 makes the
            // loop below read three Variazione records.
            if(size < 0)
            {
                variazioni = null;
            } else
            {
                // The ArrayList is presized to the count read from the parcel.
                variazioni = new ArrayList<>(size);
                for(int index = 0; index < size; index++)
                {
                    // Passing the shared identityMap lets a Variazione already rebuilt earlier in
                    // this parcel be returned again rather than duplicated.
                    Variazione variazione = Variazione$$Parcelable.read(parcel, identityMap);
                    variazioni.add(variazione);
                }
            }
            prodotto.setVariazioni(variazioni);
            prodotto.setPezzi_acquistabili(parcel.readString());
            prodotto.setStr_latitudine(parcel.readString());
            prodotto.setId(parcel.readString());
            prodotto.setQuantita(parcel.readInt());
            prodotto.setFotoQ(parcel.readString());
            prodotto.setCosto_spedizione(parcel.readString());
            prodotto.setNome_categoria(parcel.readString());
            prodotto.setFotoR(parcel.readString());
            prodotto.setCategoria_viaggio(parcel.readString());
            prodotto.setData_ultimo_acquisto(parcel.readString());
            prodotto.setId_prodotto_gruppo(parcel.readString());
            prodotto.setNome(parcel.readString());
            prodotto.setInfo_partner(parcel.readString());
            prodotto.setQta_minima_acquistabile(parcel.readInt());
            // data_inizio, data_consegna_stimata and data_fine are longs, so readLong must be used
            // at their positions.
            prodotto.setData_inizio(parcel.readLong());
            prodotto.setData_consegna_stimata(parcel.readLong());
            prodotto.setShare_link(parcel.readString());
            prodotto.setDescrizione(parcel.readString());
            prodotto.setStr_longitudine(parcel.readString());
            prodotto.setMetodi_pagamento(parcel.readString());
            prodotto.setPrezzo(parcel.readString());
            prodotto.setPrezzo_maggiorato(parcel.readString());
            prodotto.setCiclico(parcel.readString());
            prodotto.setData_fine(parcel.readLong());
        }
        return prodotto;
    }

    public static void write(Prodotto prodotto, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // -1 means not yet written in this pass, so the full field block follows. Any other key
        // writes a back-reference only.
        int identity = identityMap.getKey(prodotto);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // The identity goes ahead of the fields because read registers the object before
            // reading them.
            parcel.writeInt(identityMap.put(prodotto));
            parcel.writeString(prodotto.getNumero_volte_acquistato());
            parcel.writeInt(prodotto.getConsegna_veloce());
            parcel.writeString(prodotto.getCoupon_pdf());
            parcel.writeString(prodotto.getCodice_trip_advisor());
            parcel.writeString(prodotto.getTipologia_viaggio());
            parcel.writeString(prodotto.getIdPadre());
            parcel.writeString(prodotto.getVendibile());
            parcel.writeString(prodotto.getCondizioni_vendita());
            parcel.writeString(prodotto.getMarca());
            parcel.writeString(prodotto.getTipo_prodotto());
            // Writing -1 for a null list and the size for a real one lets read tell a null list
            // apart from an empty one.
            if(prodotto.getVariazioni() == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(prodotto.getVariazioni().size());
                for(Variazione variazione : prodotto.getVariazioni())
                {
                    // Each element shares this pass's identityMap, so repeated Variazione objects
                    // are written once and referenced afterwards.
                    Variazione$$Parcelable.write(variazione, parcel, flags, identityMap);
                }
            }
            parcel.writeString(prodotto.getPezzi_acquistabili());
            parcel.writeString(prodotto.getStr_latitudine());
            parcel.writeString(prodotto.getId());
            parcel.writeInt(prodotto.getQuantita());
            parcel.writeString(prodotto.getFotoQ());
            parcel.writeString(prodotto.getCosto_spedizione());
            parcel.writeString(prodotto.getNome_categoria());
            parcel.writeString(prodotto.getFotoR());
            parcel.writeString(prodotto.getCategoria_viaggio());
            parcel.writeString(prodotto.getData_ultimo_acquisto());
            parcel.writeString(prodotto.getId_prodotto_gruppo());
            parcel.writeString(prodotto.getNome());
            parcel.writeString(prodotto.getInfo_partner());
            parcel.writeInt(prodotto.getQta_minima_acquistabile());
            parcel.writeLong(prodotto.getData_inizio());
            parcel.writeLong(prodotto.getData_consegna_stimata());
            parcel.writeString(prodotto.getShare_link());
            parcel.writeString(prodotto.getDescrizione());
            parcel.writeString(prodotto.getStr_longitudine());
            parcel.writeString(prodotto.getMetodi_pagamento());
            parcel.writeString(prodotto.getPrezzo());
            parcel.writeString(prodotto.getPrezzo_maggiorato());
            parcel.writeString(prodotto.getCiclico());
            parcel.writeLong(prodotto.getData_fine());
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public Prodotto getParcel()
    {
        return prodotto$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write gets its own IdentityCollection, so identities never carry over
        // between separate parcels.
        write(prodotto$$0, parcel, flags, new IdentityCollection());
    }


    public static final class Creator$$7
            implements Parcelable.Creator<Prodotto$$Parcelable>
    {
        public Prodotto$$Parcelable createFromParcel(Parcel parcel) {
            // The new collection here matches the one writeToParcel starts with, so identities are
            // assigned in the same sequence on both sides.
            return new Prodotto$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Prodotto$$Parcelable[] newArray(int size) {
            return new Prodotto$$Parcelable[size];
        }
    }

}
