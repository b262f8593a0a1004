/*
 * Connects this module's three layout resources to their binding classes so data binding can build
 * a typed binding from an inflated view. getDataBinder turns a layout resource id into a local
 * code through layoutCodes, checks the root view's tag, and constructs the matching binding
 * implementation. getLayoutId goes the other way, from a tag string to a resource id.
 * collectDependencies names the mappers of other modules so their layouts can be resolved as well.
 */
package com.smart.area;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.area.databinding.DialogAreaBindingImpl;
import com.smart.area.databinding.ItemAreaUnitBindingImpl;
import com.smart.area.databinding.LayoutAreaUnitPopupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_CODE_DIALOG_AREA = 1;

  private static final int LAYOUT_CODE_ITEM_AREA_UNIT = 2;

  private static final int LAYOUT_CODE_LAYOUT_AREA_UNIT_POPUP = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means "not a layout of this module"; that
   * is why the codes start at 1.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(3);

  static {
    layoutCodes.put(R.layout.dialog_area, LAYOUT_CODE_DIALOG_AREA);
    layoutCodes.put(R.layout.item_area_unit, LAYOUT_CODE_ITEM_AREA_UNIT);
    layoutCodes.put(R.layout.layout_area_unit_popup, LAYOUT_CODE_LAYOUT_AREA_UNIT_POPUP);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Any layout that is not mapped here is looked up in these three mappers instead.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lib.service.DataBinderMapperImpl());
    result.add(new com.smart.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 is registered, so any other id returns null.
    return BrIdLookup.brNames.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id from another module maps to 0, the block is skipped and null is
    // returned so that a different mapper can answer.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view must carry the "layout/<name>_0" tag; a missing or different tag means the
      // view did not come from the expected layout, and the code throws rather than binding the
      // wrong views.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CODE_DIALOG_AREA: {
          if("layout/dialog_area_0".equals(tag)) {
            return new DialogAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_area is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_ITEM_AREA_UNIT: {
          if("layout/item_area_unit_0".equals(tag)) {
            return new ItemAreaUnitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_area_unit is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_LAYOUT_AREA_UNIT_POPUP: {
          if("layout/layout_area_unit_popup_0".equals(tag)) {
            return new LayoutAreaUnitPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_area_unit_popup is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper does not own the layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or a tag that is not in layoutIds, yields 0, meaning no known layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the three layouts is handled as a multi-root layout, so after the tag check this
    // overload always returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutCodes.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The nested holder is initialized only on first use, so the map is filled the first time a BR
   * id is converted.
   */
  private static class BrIdLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  /**
   * The keys must match the tags checked in getDataBinder; each maps to its layout resource id.
   */
  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(3);

    static {
      layoutIds.put("layout/dialog_area_0", R.layout.dialog_area);
      layoutIds.put("layout/item_area_unit_0", R.layout.item_area_unit);
      layoutIds.put("layout/layout_area_unit_popup_0", R.layout.layout_area_unit_popup);
    }
  }
}
