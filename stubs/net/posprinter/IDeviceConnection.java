// Stand-in for the network printer SDK (a device): net.posprinter.IDeviceConnection, one link to a
// printer.
package net.posprinter;

public interface IDeviceConnection {
    void connect(String address, IPOSListener listener);

    void sendData(byte[] data);

    void close();
}
