// Stand-in for AndroidPickers (cn.addapp.pickers): working replacement.
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
