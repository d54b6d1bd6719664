/*
 * Declares a Binder interface with a single call, getServiceName, and a stub that answers it
 * inside a service's process. A subclass supplies getServiceName. onTransact checks the caller's
 * interface token, calls that method, then writes an empty exception header followed by the result
 * string. Interface queries get the descriptor back, and unknown codes fall through to Binder's
 * own handling.
 */
package com.braratia.lite2019;

public interface ServiceAidlInterface extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class ServiceAidlStub extends android.os.Binder implements com.braratia.lite2019.ServiceAidlInterface
    {
        /**
         * Must equal the token the caller writes into the request, or enforceInterface throws a
         * SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.braratia.lite2019.ServiceAidlInterface";
        /** Construct the stub at attach it to the interface. */
        public ServiceAidlStub()
        {
            // attachInterface lets queryLocalInterface with this descriptor return the stub itself
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getServiceName:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getServiceName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        /**
         * The first and only call code, FIRST_CALL_TRANSACTION plus 0.
         */
        static final int TRANSACTION_getServiceName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public java.lang.String getServiceName();
}
