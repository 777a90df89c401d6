// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
// A connected reader. ReaderConnect never returns one, so the members are abstract.
package com.thingmagic;

public abstract class Reader {

    public abstract Object paramGet(String key) throws ReaderException;

    public abstract void paramSet(String key, Object value) throws ReaderException;

    public abstract TagReadData[] read(long duration) throws ReaderException;

    public abstract void addReadListener(ReadListener listener);

    public abstract void removeReadListener(ReadListener listener);

    public abstract void addReadExceptionListener(ReadExceptionListener listener);

    public abstract void removeReadExceptionListener(ReadExceptionListener listener);

    public abstract void startReading();

    public abstract void stopReading();

    public abstract void destroy();

    public abstract void gpoSet(GpioPin[] state) throws ReaderException;

    public abstract GpioPin[] gpiGet() throws ReaderException;

    public static class GpioPin {

        public final int id;
        public final boolean high;

        public GpioPin(int id, boolean high) {
            this.id = id;
            this.high = high;
        }
    }
}
