/*
 * Wraps an ItemProdotto for Android Parcels through Parceler, writing its public fields directly.
 * The nested Evento, Fornitore and Prodotto objects go through their own wrappers' static write
 * and read, all sharing one IdentityCollection. Because the map is shared, an object reached twice
 * within one parcel is written once and read back as one instance, for example a Prodotto that is
 * both prodotto and an entry of figli. The stream order is fixed as key, evento, fornitore, foto,
 * box, prodotto, figli, gf, so write and read must always change together.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.os.Parcelable;

import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ItemProdotto$$Parcelable
    implements Parcelable, ParcelWrapper<tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto>
{

    private tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto itemProdotto;
    public final static ItemProdotto$$Parcelable.ItemProdottoCreator CREATOR = new ItemProdotto$$Parcelable.ItemProdottoCreator();

    public ItemProdotto$$Parcelable(tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto itemProdotto) {
        this.itemProdotto = itemProdotto;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(itemProdotto, parcel, flags, new IdentityCollection());
    }

    public static void write(tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto itemProdotto, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // For an item already written in this parcel, only its key is emitted so that read returns
        // the existing instance.
        int identity = identityMap.getKey(itemProdotto);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(itemProdotto));
        // Each nested write appends its own key and fields inline, so every later value in the
        // stream sits after the whole nested object.
        Evento$$Parcelable.write(itemProdotto.evento, parcel, flags, identityMap);
        Fornitore$$Parcelable.write(itemProdotto.fornitore, parcel, flags, identityMap);
        // Lists are length-prefixed, with -1 marking null, so read can tell null from empty. For
        // example ["a","b"] becomes 2, "a", "b"; an empty list becomes 0; null becomes -1.
        if (itemProdotto.foto == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(itemProdotto.foto.size());
            Iterator<java.lang.String> fotoIterator = itemProdotto.foto.iterator();
            while (fotoIterator .hasNext()) {
                parcel.writeString(fotoIterator .next());
            }
        }
        // Booleans are written as ints: 1 for true and 0 for false.
        parcel.writeInt((itemProdotto.box) == true?1 : 0);
        Prodotto$$Parcelable.write(itemProdotto.prodotto, parcel, flags, identityMap);
        if (itemProdotto.figli == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(itemProdotto.figli.size());
            Iterator<tds.mr_apps.tempodisconti_nuovo.model.Prodotto> figliIterator = itemProdotto.figli.iterator();
            while (figliIterator .hasNext()) {
                Prodotto$$Parcelable.write(figliIterator .next(), parcel, flags, identityMap);
            }
        }
        parcel.writeInt((itemProdotto.gf) == true?1 : 0);
    }

    @Override
    public tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto getParcel() {
        return itemProdotto;
    }

    public static tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto) identityMap.get(identity);
        }
        // The empty item is registered under the reserved key before any nested read, so a nested
        // entry carrying this key gets this same instance.
        int reservation = identityMap.reserve();
        tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto itemProdotto = new tds.mr_apps.tempodisconti_nuovo.model.ItemProdotto();
        identityMap.put(reservation, itemProdotto);
        tds.mr_apps.tempodisconti_nuovo.model.Evento evento = Evento$$Parcelable.read(parcel, identityMap);
        itemProdotto.evento = evento;
        tds.mr_apps.tempodisconti_nuovo.model.Fornitore fornitore = Fornitore$$Parcelable.read(parcel, identityMap);
        itemProdotto.fornitore = fornitore;
        int fotoSize = parcel.readInt();
        // A negative count restores null; otherwise the list is presized to the count and filled
        // with exactly that many strings.
        java.util.ArrayList<java.lang.String> fotoList = fotoSize < 0
            ? null
            : new java.util.ArrayList<java.lang.String>(fotoSize);
        if (fotoList != null) {
            for (int i = 0 ; i < fotoSize; i++) {
                fotoList .add(parcel.readString());
            }
        }
        itemProdotto.foto = fotoList;
        // Only an int of exactly 1 reads as true; any other value gives false.
        itemProdotto.box = ((parcel.readInt())==1);
        tds.mr_apps.tempodisconti_nuovo.model.Prodotto prodotto = Prodotto$$Parcelable.read(parcel, identityMap);
        itemProdotto.prodotto = prodotto;
        // The figli elements are read through Prodotto$$Parcelable with the same map, so a child
        // equal to prodotto resolves to that object.
        int figliSize = parcel.readInt();
        java.util.ArrayList<tds.mr_apps.tempodisconti_nuovo.model.Prodotto> figliList = figliSize < 0
            ? null
            : new java.util.ArrayList<tds.mr_apps.tempodisconti_nuovo.model.Prodotto>(figliSize);
        if (figliList != null) {
            for (int i = 0 ; i < figliSize; i++) {
                tds.mr_apps.tempodisconti_nuovo.model.Prodotto figlio;
                figlio = Prodotto$$Parcelable.read(parcel, identityMap);
                figliList .add(figlio);
            }
        }
        itemProdotto.figli = figliList;
        itemProdotto.gf = ((parcel.readInt())==1);
        return itemProdotto;
    }

    public static final class ItemProdottoCreator
        implements Parcelable.Creator<ItemProdotto$$Parcelable>
    {


        @Override
        public ItemProdotto$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level unparcel starts an empty map, so keys only resolve within the parcel
            // being read.
            return new ItemProdotto$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ItemProdotto$$Parcelable[] newArray(int size) {
            return new ItemProdotto$$Parcelable[size] ;
        }

    }

}
