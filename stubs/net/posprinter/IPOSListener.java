// Stand-in for the network printer SDK (a device): net.posprinter.IPOSListener, told how a
// connection went (POSConnect.CONNECT_SUCCESS, CONNECT_FAIL, SEND_FAIL, CONNECT_INTERRUPT).
package net.posprinter;

public interface IPOSListener {
    void onStatus(int code, String msg);
}
