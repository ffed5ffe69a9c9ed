/*
 * Wraps a FiltroGrandiFirme so Android can move it through a Parcel, writing its fields with write
 * and rebuilding them with read in one fixed order that both methods must share. An
 * IdentityCollection, created fresh for each top-level write or read, maps every instance to an
 * integer key. An object seen a second time is written as just its key and read back as the same
 * instance. Each list is written as a count followed by its elements through
 * CategoriaGrandiFirme$$Parcelable, with -1 marking a null list. Any field added, removed or
 * reordered in write must be changed identically in read, or every later value is read from the
 * wrong position.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FiltroGrandiFirme$$Parcelable implements Parcelable, ParcelWrapper<tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme> {

    /**
     * The wrapped instance. It is set by the constructor and handed back unchanged by getParcel.
     */
    private tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme filtroGrandiFirme$$0;
    /**
     * Android finds this static CREATOR field by name when it rebuilds a Parcelable from a Parcel,
     * so it must stay public static final.
     */
    public static final Creator$$2 CREATOR = new Creator$$2();

    public FiltroGrandiFirme$$Parcelable(tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme filtroGrandiFirme$$2) {
        filtroGrandiFirme$$0 = filtroGrandiFirme$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call numbers identities from scratch, matching the fresh
        // collection that Creator$$2.createFromParcel gives read.
        write(filtroGrandiFirme$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Static, taking the caller's IdentityCollection, so an enclosing wrapper can nest this object
     * in its own parcel and share one identity table.
     */
    public static void write(tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme filtroGrandiFirme, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(filtroGrandiFirme);
        // getKey gives -1 for an instance not yet recorded, so any other value means its fields
        // are already in the parcel.
        if (identity != -1) {
            // Only the key is written here, with no fields; read uses it to return the instance it
            // already rebuilt.
            parcel.writeInt(identity);
        } else {
            // The new key is written before the fields, so the first int of every record is an
            // identity, whether the record is new or a back-reference.
            parcel.writeInt(identityCollection.put(filtroGrandiFirme));
            parcel.writeString(filtroGrandiFirme.getNome_prezzo());
            parcel.writeLong(filtroGrandiFirme.getData_salvataggio_ricerca());
            parcel.writeString(filtroGrandiFirme.getNome_taglia());
            parcel.writeInt(filtroGrandiFirme.getId_filtro_prezzo());
            // A null list is written as count -1 so read can tell it from an empty list, which is
            // written as count 0.
            if (filtroGrandiFirme.getFiltri_taglia() == null) {
                parcel.writeInt(-1);
            } else {
                // Writes the size and then one record per element; a list of 2 writes 2 followed
                // by two CategoriaGrandiFirme records.
                parcel.writeInt(filtroGrandiFirme.getFiltri_taglia().size());
                Iterator< tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme> iterator = filtroGrandiFirme.getFiltri_taglia().iterator();
                while (iterator.hasNext()) {
                    tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme categoriaGrandiFirme$$3 = iterator.next();
                    // Elements share this identityCollection, so an element that is in several
                    // lists is written in full once and later only as its key.
                    CategoriaGrandiFirme$$Parcelable.write(categoriaGrandiFirme$$3, parcel, flags, identityCollection);
                }
            }
            // Scalar fields and lists are interleaved in this exact sequence; read consumes them
            // in the same sequence.
            parcel.writeInt(filtroGrandiFirme.getId_ordinamento());
            parcel.writeString(filtroGrandiFirme.getNome_ricerca());
            parcel.writeString(filtroGrandiFirme.getNotifica_email());
            parcel.writeString(filtroGrandiFirme.getNome_categoria());
            parcel.writeInt(filtroGrandiFirme.getId_filtro_marca());
            if (filtroGrandiFirme.getFiltri_ordinamento() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(filtroGrandiFirme.getFiltri_ordinamento().size());
                Iterator< tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme> iterator2 = filtroGrandiFirme.getFiltri_ordinamento().iterator();
                while (iterator2.hasNext()) {
                    tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme categoriaGrandiFirme$$4 = iterator2.next();
                    CategoriaGrandiFirme$$Parcelable.write(categoriaGrandiFirme$$4, parcel, flags, identityCollection);
                }
            }
            parcel.writeString(filtroGrandiFirme.getNome_genere());
            if (filtroGrandiFirme.getFiltri_prezzo() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(filtroGrandiFirme.getFiltri_prezzo().size());
                Iterator< tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme> iterator3 = filtroGrandiFirme.getFiltri_prezzo().iterator();
                while (iterator3.hasNext()) {
                    tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme categoriaGrandiFirme$$5 = iterator3.next();
                    CategoriaGrandiFirme$$Parcelable.write(categoriaGrandiFirme$$5, parcel, flags, identityCollection);
                }
            }
            parcel.writeString(filtroGrandiFirme.getNome_sottocategoria());
            parcel.writeString(filtroGrandiFirme.getNome_marca());
            parcel.writeInt(filtroGrandiFirme.getId_utente());
            parcel.writeInt(filtroGrandiFirme.getId_filtro_taglia());
            parcel.writeInt(filtroGrandiFirme.getUltimo_id_prodotto());
            if (filtroGrandiFirme.getFiltri_marca() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(filtroGrandiFirme.getFiltri_marca().size());
                Iterator< tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme> iterator4 = filtroGrandiFirme.getFiltri_marca().iterator();
                while (iterator4.hasNext()) {
                    tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme categoriaGrandiFirme$$6 = iterator4.next();
                    CategoriaGrandiFirme$$Parcelable.write(categoriaGrandiFirme$$6, parcel, flags, identityCollection);
                }
            }
            parcel.writeInt(filtroGrandiFirme.getId_filtro_categoria());
            parcel.writeInt(filtroGrandiFirme.getId_ricerca_salvata());
            parcel.writeInt(filtroGrandiFirme.getId_filtro_genere4());
            parcel.writeInt(filtroGrandiFirme.getId_filtro_genere3());
            // A null String is written through writeString and comes back as null from readString.
            parcel.writeString(filtroGrandiFirme.getUrl_ricerca());
            if (filtroGrandiFirme.getFiltri_genere() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(filtroGrandiFirme.getFiltri_genere().size());
                Iterator< tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme> iterator5 = filtroGrandiFirme.getFiltri_genere().iterator();
                while (iterator5.hasNext()) {
                    tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme categoriaGrandiFirme$$7 = iterator5.next();
                    CategoriaGrandiFirme$$Parcelable.write(categoriaGrandiFirme$$7, parcel, flags, identityCollection);
                }
            }
            parcel.writeInt(filtroGrandiFirme.getId_filtro_genere2());
            parcel.writeInt(filtroGrandiFirme.getId_filtro_genere1());
            if (filtroGrandiFirme.getFiltri_categoria() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(filtroGrandiFirme.getFiltri_categoria().size());
                Iterator< tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme> iterator6 = filtroGrandiFirme.getFiltri_categoria().iterator();
                while (iterator6.hasNext()) {
                    tds.mr_apps.tempodisconti_nuovo.model.CategoriaGrandiFirme categoriaGrandiFirme$$8 = iterator6.next();
                    CategoriaGrandiFirme$$Parcelable.write(categoriaGrandiFirme$$8, parcel, flags, identityCollection);
                }
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * After createFromParcel this is the rebuilt copy, not the object that was written.
     */
    public tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme getParcel() {
        return filtroGrandiFirme$$0;
    }

    /**
     * Reads one record laid out by write: an identity key, then either nothing (back-reference) or
     * the full field list.
     */
    public static tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known key means this instance was already rebuilt in this read, so the same object is
        // returned and shared references stay shared.
        if (identityCollection.containsKey(identity)) {
            // A reserved key with no instance behind it cannot be returned, so reading stops with
            // ParcelerRuntimeException.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme) identityCollection.get(identity);
        } else {
            // The slot is reserved and then filled with the empty instance before any field is
            // read, so a later record in this parcel that refers back to it finds it registered.
            int reserve = identityCollection.reserve();
            tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme filtroGrandiFirme$$1 = new tds.mr_apps.tempodisconti_nuovo.model.FiltroGrandiFirme();
            identityCollection.put(reserve, filtroGrandiFirme$$1);
            // Fields are read in exactly the order write wrote them; reading one out of place
            // shifts every value after it.
            filtroGrandiFirme$$1.setNome_prezzo(parcel.readString());
            filtroGrandiFirme$$1.setData_salvataggio_ricerca(parcel.readLong());
            filtroGrandiFirme$$1.setNome_taglia(parcel.readString());
            filtroGrandiFirme$$1.setId_filtro_prezzo(parcel.readInt());
            // The count written by write: -1 gives a null list, 0 an empty list, n a list of n
            // elements read one record at a time.
            int int$$1 = parcel.readInt();
            ArrayList<CategoriaGrandiFirme> arrayList;
            if (int$$1 < 0) {
                arrayList = null;
            } else {
                // Pre-sizes the list to the element count read from the parcel.
                arrayList = new ArrayList<>(int$$1);
                for (int i$$1 = 0; i$$1 < int$$1; i$$1++) {
                    arrayList.add(CategoriaGrandiFirme$$Parcelable.read(parcel, identityCollection));
                }
            }
            // The setter replaces the empty list the constructor made, so a list written as null
            // comes back null rather than empty.
            filtroGrandiFirme$$1.setFiltri_taglia(arrayList);
            filtroGrandiFirme$$1.setId_ordinamento(parcel.readInt());
            filtroGrandiFirme$$1.setNome_ricerca(parcel.readString());
            filtroGrandiFirme$$1.setNotifica_email(parcel.readString());
            filtroGrandiFirme$$1.setNome_categoria(parcel.readString());
            filtroGrandiFirme$$1.setId_filtro_marca(parcel.readInt());
            int int$$2 = parcel.readInt();
            ArrayList<CategoriaGrandiFirme> arrayList2;
            if (int$$2 < 0) {
                arrayList2 = null;
            } else {
                arrayList2 = new ArrayList<>(int$$2);
                for (int i$$2 = 0; i$$2 < int$$2; i$$2++) {
                    arrayList2.add(CategoriaGrandiFirme$$Parcelable.read(parcel, identityCollection));
                }
            }
            filtroGrandiFirme$$1.setFiltri_ordinamento(arrayList2);
            filtroGrandiFirme$$1.setNome_genere(parcel.readString());
            int int$$3 = parcel.readInt();
            ArrayList<CategoriaGrandiFirme> arrayList3;
            if (int$$3 < 0) {
                arrayList3 = null;
            } else {
                arrayList3 = new ArrayList<>(int$$3);
                for (int i$$3 = 0; i$$3 < int$$3; i$$3++) {
                    arrayList3.add(CategoriaGrandiFirme$$Parcelable.read(parcel, identityCollection));
                }
            }
            filtroGrandiFirme$$1.setFiltri_prezzo(arrayList3);
            filtroGrandiFirme$$1.setNome_sottocategoria(parcel.readString());
            filtroGrandiFirme$$1.setNome_marca(parcel.readString());
            filtroGrandiFirme$$1.setId_utente(parcel.readInt());
            filtroGrandiFirme$$1.setId_filtro_taglia(parcel.readInt());
            filtroGrandiFirme$$1.setUltimo_id_prodotto(parcel.readInt());
            int int$$4 = parcel.readInt();
            ArrayList<CategoriaGrandiFirme> arrayList4;
            if (int$$4 < 0) {
                arrayList4 = null;
            } else {
                arrayList4 = new ArrayList<>(int$$4);
                for (int i$$4 = 0; i$$4 < int$$4; i$$4++) {
                    arrayList4.add(CategoriaGrandiFirme$$Parcelable.read(parcel, identityCollection));
                }
            }
            filtroGrandiFirme$$1.setFiltri_marca(arrayList4);
            filtroGrandiFirme$$1.setId_filtro_categoria(parcel.readInt());
            filtroGrandiFirme$$1.setId_ricerca_salvata(parcel.readInt());
            filtroGrandiFirme$$1.setId_filtro_genere4(parcel.readInt());
            filtroGrandiFirme$$1.setId_filtro_genere3(parcel.readInt());
            filtroGrandiFirme$$1.setUrl_ricerca(parcel.readString());
            // Same count-then-elements layout as the other lists; this one is written after
            // url_ricerca.
            int int$$5 = parcel.readInt();
            ArrayList<CategoriaGrandiFirme> arrayList5;
            if (int$$5 < 0) {
                arrayList5 = null;
            } else {
                arrayList5 = new ArrayList<>(int$$5);
                for (int i$$5 = 0; i$$5 < int$$5; i$$5++) {
                    arrayList5.add(CategoriaGrandiFirme$$Parcelable.read(parcel, identityCollection));
                }
            }
            filtroGrandiFirme$$1.setFiltri_genere(arrayList5);
            filtroGrandiFirme$$1.setId_filtro_genere2(parcel.readInt());
            filtroGrandiFirme$$1.setId_filtro_genere1(parcel.readInt());
            int int$$6 = parcel.readInt();
            ArrayList<CategoriaGrandiFirme> arrayList6;
            if (int$$6 < 0) {
                arrayList6 = null;
            } else {
                arrayList6 = new ArrayList<>(int$$6);
                for (int i$$6 = 0; i$$6 < int$$6; i$$6++) {
                    arrayList6.add(CategoriaGrandiFirme$$Parcelable.read(parcel, identityCollection));
                }
            }
            // The last list in the layout; nothing follows it in the record.
            filtroGrandiFirme$$1.setFiltri_categoria(arrayList6);
            return filtroGrandiFirme$$1;
        }
    }

    /**
     * Used by Android to rebuild wrappers; each createFromParcel starts with a new
     * IdentityCollection, so identities never carry over between separate parcels.
     */
    public static final class Creator$$2 implements Parcelable.Creator<FiltroGrandiFirme$$Parcelable> {
        @Override
        public FiltroGrandiFirme$$Parcelable createFromParcel(Parcel parcel) {
            return new FiltroGrandiFirme$$Parcelable(FiltroGrandiFirme$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public FiltroGrandiFirme$$Parcelable[] newArray(int size) {
            // Array factory the Parcelable.Creator contract requires; its slots start null.
            return new FiltroGrandiFirme$$Parcelable[size];
        }
    }
}
