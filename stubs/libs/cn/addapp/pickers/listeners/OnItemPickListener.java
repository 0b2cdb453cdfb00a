// Stand-in for AndroidPickers (cn.addapp.pickers): working replacement.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
