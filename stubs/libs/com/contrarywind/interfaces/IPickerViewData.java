// Stand-in for Android-PickerView 4.x wheel view (com.contrarywind.interfaces): working replacement.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
