package org.velreren.video.module.client.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * The client bean which transmit data between client and other modules.
 * 
 */
public class ClientExBean extends ModuleBean implements Parcelable
{

    public Bundle extras = new Bundle(ClientExBean.class.getClassLoader());

    /**
     * @param action
     *            use the const of {@link ModuleBean}
     */
    public ClientExBean(int action)
    {
        if (checkHasModule(action))
        {
            mAction = action;
        }
        else
        {
            // no module bits set: tag the action with the client module
            mAction = action | 0x2400000;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the Parcel constructor: base fields first, then extras.
        super.writeToParcel(dest, flags);
        dest.writeBundle(extras);
    }

    protected ClientExBean(Parcel in)
    {
        super(in);
        // This yields null if extras was null when written.
        extras = in.readBundle(ClientExBean.class.getClassLoader());
    }

    private boolean checkHasModule(int action)
    {
        // Module bits sit above the low 22 bits. For example, 0x5 masks to 0 and gets tagged, and
        // any negative action also counts as having none.
        return (action & ~0x3fffff) > 0;
    }

    public static final Parcelable.Creator<ClientExBean> CREATOR = new Parcelable.Creator<ClientExBean>()
    {
        @Override
        public ClientExBean createFromParcel(Parcel in)
        {
            return new ClientExBean(in);
        }

        @Override
        public ClientExBean[] newArray(int size)
        {
            return new ClientExBean[size];
        }
    };
}
