/*
 * Wraps a CategoriaGrandiFirme so it can travel in an Android Parcel, using Parceler's
 * IdentityCollection so each instance is written only once. write puts out an identity key and,
 * the first time it meets an instance, its six fields. read reverses this and returns the cached
 * instance when the key is already known. Field order must be the same in write and read:
 * isHeader, num_rec, nome, isClickable, id, isActive.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CategoriaGrandiFirme$$Parcelable  implements  Parcelable, ParcelWrapper<CategoriaGrandiFirme> {
    private CategoriaGrandiFirme categoriaGrandiFirme;
    /**
     * Android finds this static field by the name CREATOR when it rebuilds the wrapper from a
     * parcel.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();

    public CategoriaGrandiFirme$$Parcelable(CategoriaGrandiFirme categoriaGrandiFirme) {
        this.categoriaGrandiFirme = categoriaGrandiFirme;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call means shared references are tracked only within one
        // parcel write.
        write(categoriaGrandiFirme, parcel, flags, new IdentityCollection());

    }

    public static void write(CategoriaGrandiFirme categoriaGrandiFirme, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an instance not yet written, which sends it to the full-write
        // branch.
        int key = identityCollection.getKey(categoriaGrandiFirme);

        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // put assigns a new key, and writing it before the fields lets read register the
            // object under the same key.
            parcel.writeInt(identityCollection.put(categoriaGrandiFirme));

            // Booleans are written as ints, 1 for true and 0 for false, and read treats only 1 as
            // true.
            parcel.writeInt(categoriaGrandiFirme.isHeader ? 1 : 0);
            parcel.writeInt(categoriaGrandiFirme.num_rec);
            parcel.writeString(categoriaGrandiFirme.nome);
            parcel.writeInt(categoriaGrandiFirme.isClickable ? 1 : 0);
            parcel.writeInt(categoriaGrandiFirme.id);
            parcel.writeInt(categoriaGrandiFirme.isActive ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds no file descriptors.
        return 0;
    }

    @Override
    public CategoriaGrandiFirme getParcel() {
        return categoriaGrandiFirme;
    }

    public static CategoriaGrandiFirme read(Parcel parcel, IdentityCollection identityCollection) {
        CategoriaGrandiFirme categoriaGrandiFirme;

        int key=parcel.readInt();

        if(identityCollection.containsKey(key)){
            // A reserved key belongs to an instance that is still being read higher up the stack,
            // so returning it would hand back a half-built object.
            if(identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");

            } else{
                categoriaGrandiFirme = (CategoriaGrandiFirme) identityCollection.get(key);
            }


        } else{
            // The key is reserved and the new object registered before its fields are read, so
            // later references to the same key resolve to it.
            int categoriaGrandiFirmeID=identityCollection.reserve();
            categoriaGrandiFirme = new CategoriaGrandiFirme();
            identityCollection.put(categoriaGrandiFirmeID,categoriaGrandiFirme);

            categoriaGrandiFirme.isHeader = parcel.readInt() == 1;
            categoriaGrandiFirme.num_rec = parcel.readInt();
            categoriaGrandiFirme.nome = parcel.readString();
            categoriaGrandiFirme.isClickable = parcel.readInt() == 1;
            categoriaGrandiFirme.id = parcel.readInt();
            categoriaGrandiFirme.isActive = parcel.readInt() == 1;

        }
        return categoriaGrandiFirme;
    }

    public static final class Creator$$0 implements Creator<CategoriaGrandiFirme$$Parcelable> {
        @Override
        public CategoriaGrandiFirme$$Parcelable createFromParcel(Parcel parcel) {
            // Each createFromParcel starts a new IdentityCollection, matching the new one used by
            // writeToParcel.
            return new CategoriaGrandiFirme$$Parcelable(CategoriaGrandiFirme$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public CategoriaGrandiFirme$$Parcelable[] newArray(int size) {
            return new CategoriaGrandiFirme$$Parcelable[size];
        }
    }
}
