/*
 * Wraps a Pagamento so Android can pass it through a Parcel. writeToParcel sends the wrapped
 * object to the static write, and CREATOR's createFromParcel rebuilds it through the static read;
 * each call starts with a new IdentityCollection. Each object is written as an int identity. Its
 * first appearance is followed by its four String fields, and later appearances are the identity
 * alone. read must consume the fields in exactly the order write emits them, or every later value
 * shifts into the wrong setter.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Pagamento$$Parcelable
        implements Parcelable, ParcelWrapper<Pagamento>
{

    /**
     * Android finds a Parcelable's factory through this public static CREATOR field, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator$$6 CREATOR = new Creator$$6();
    private Pagamento pagamento$$0;

    public Pagamento$$Parcelable(Pagamento pagamento$$2)
    {
        pagamento$$0 = pagamento$$2;
    }

    public static Pagamento read(Parcel parcel, IdentityCollection identityMap)
    {
        // The identity always comes first, and it decides whether fields follow or whether this is
        // a back-reference to an object already rebuilt in this pass.
        int identity = parcel.readInt();
        Pagamento pagamento;
        if(identityMap.containsKey(identity))
        {
            // A key that is reserved but not yet filled points back to an object still being
            // built, so it cannot be resolved and reading stops with an exception.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            pagamento = (Pagamento)identityMap.get(identity);
        } else
        {
            // The key is reserved and the new object is registered before any field is read, so a
            // later back-reference to the same identity returns this same instance instead of a
            // copy.
            int reservation = identityMap.reserve();
            pagamento = new Pagamento();
            identityMap.put(reservation, pagamento);
            // Same order as write: abilitato, nome, costo_pagamento, id.
            pagamento.setAbilitato(parcel.readString());
            pagamento.setNome(parcel.readString());
            pagamento.setCosto_pagamento(parcel.readString());
            pagamento.setId(parcel.readString());
        }
        return pagamento;
    }

    public static void write(Pagamento pagamento, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // A key of -1 means this instance has not been written yet in the current pass.
        int identity = identityMap.getKey(pagamento);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put assigns the identity and returns it, and that identity goes ahead of the fields
            // so read can register the object under the same key.
            parcel.writeInt(identityMap.put(pagamento));
            parcel.writeString(pagamento.getAbilitato());
            parcel.writeString(pagamento.getNome());
            parcel.writeString(pagamento.getCosto_pagamento());
            parcel.writeString(pagamento.getId());
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public Pagamento getParcel()
    {
        return pagamento$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new IdentityCollection per top-level write means identities only deduplicate within
        // this one parcel operation.
        write(pagamento$$0, parcel, flags, new IdentityCollection());
    }


    public static final class Creator$$6
            implements Parcelable.Creator<Pagamento$$Parcelable>
    {
        public Pagamento$$Parcelable createFromParcel(Parcel parcel) {
            // Uses a new collection on the read side too, matching the new one used by
            // writeToParcel, so the keys line up.
            return new Pagamento$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Pagamento$$Parcelable[] newArray(int size) {
            return new Pagamento$$Parcelable[size];
        }
    }

}
