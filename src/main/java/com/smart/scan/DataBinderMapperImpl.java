/*
 * Turns a layout resource id plus an inflated root view into the matching ViewDataBinding subclass
 * for the 33 layouts of this package, and maps those layouts' root-view tag strings back to layout
 * ids. The binding path goes from a layout id, through INTERNAL_LAYOUT_ID_LOOKUP, to a small local
 * key, then to a switch case that checks the root view's tag before it calls the binding's
 * constructor. getLayoutId does the reverse through the InnerLayoutIdLookup map, and
 * convertBrIdToString reads InnerBrLookup. collectDependencies lists the mappers of four other
 * packages. All shared state is static lookup tables filled once in static initializers and only
 * read afterwards.
 */
package com.smart.scan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.databinding.ActivityAreaCalcBindingImpl;
import com.smart.scan.databinding.ActivityAreaResultBindingImpl;
import com.smart.scan.databinding.ActivityCountResultBindingImpl;
import com.smart.scan.databinding.ActivityDebugAccountBindingImpl;
import com.smart.scan.databinding.ActivityDebugRnBindingImpl;
import com.smart.scan.databinding.ActivityFileListBindingImpl;
import com.smart.scan.databinding.ActivityFilePickBindingImpl;
import com.smart.scan.databinding.ActivityFlashBindingImpl;
import com.smart.scan.databinding.ActivitySettingBindingImpl;
import com.smart.scan.databinding.ActivitySubfeaturesBindingImpl;
import com.smart.scan.databinding.ActivityTextRecognizeResultBindingImpl;
import com.smart.scan.databinding.ActivityVideoBindingImpl;
import com.smart.scan.databinding.DialogCountGuideBindingImpl;
import com.smart.scan.databinding.DialogShareBindingImpl;
import com.smart.scan.databinding.FragmentDocumentBindingImpl;
import com.smart.scan.databinding.FragmentTutorialBindingImpl;
import com.smart.scan.databinding.ItemFileInfoBindingImpl;
import com.smart.scan.databinding.ItemShareFormatBindingImpl;
import com.smart.scan.databinding.ItemShareImgBindingImpl;
import com.smart.scan.databinding.LayoutAreaOperatorBindingImpl;
import com.smart.scan.databinding.LayoutBannerItemBindingImpl;
import com.smart.scan.databinding.LayoutCopyAndSaveBindingImpl;
import com.smart.scan.databinding.LayoutCopyAndShareBindingImpl;
import com.smart.scan.databinding.LayoutEmptyBindingImpl;
import com.smart.scan.databinding.LayoutFuncLineBindingImpl;
import com.smart.scan.databinding.LayoutNormalItemBindingImpl;
import com.smart.scan.databinding.LayoutRepickAndConvertBindingImpl;
import com.smart.scan.databinding.LayoutResultOperatorBindingImpl;
import com.smart.scan.databinding.LayoutRnDebugLineBindingImpl;
import com.smart.scan.databinding.LayoutTitleItemBindingImpl;
import com.smart.scan.databinding.LayoutTutorialCateItemBindingImpl;
import com.smart.scan.databinding.LayoutTutorialItemBindingImpl;
import com.smart.scan.databinding.ViewSampleGuideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper, so the data binding runtime calls these overrides instead of the code
 * calling them directly; the class keeps no per-instance state.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local keys run from 1 to 33 with no gaps, declared here in no particular order. Each key must
   * stay unique because it is a switch case label, and it must stay above zero because
   * getDataBinder treats 0 as "layout not registered".
   */
  private static final int activitySettingLayoutKey = 9;

  private static final int activityAreaCalcLayoutKey = 1;

  private static final int activityAreaResultLayoutKey = 2;

  private static final int activityCountResultLayoutKey = 3;

  private static final int activityDebugAccountLayoutKey = 4;

  private static final int activityFileListLayoutKey = 6;

  private static final int activityDebugRnLayoutKey = 5;

  private static final int activityFilePickLayoutKey = 7;

  private static final int activityFlashLayoutKey = 8;

  private static final int activitySubfeaturesLayoutKey = 10;

  private static final int activityTextRecognizeResultLayoutKey = 11;

  private static final int activityVideoLayoutKey = 12;

  private static final int dialogShareLayoutKey = 14;

  private static final int dialogCountGuideLayoutKey = 13;

  private static final int fragmentDocumentLayoutKey = 15;

  private static final int fragmentTutorialLayoutKey = 16;

  private static final int itemShareFormatLayoutKey = 18;

  private static final int itemFileInfoLayoutKey = 17;

  private static final int itemShareImgLayoutKey = 19;

  private static final int layoutEmptyLayoutKey = 24;

  private static final int layoutAreaOperatorLayoutKey = 21;

  private static final int layoutBannerItemLayoutKey = 20;

  private static final int layoutCopyAndSaveLayoutKey = 22;

  private static final int layoutCopyAndShareLayoutKey = 23;

  private static final int layoutNormalItemLayoutKey = 26;

  private static final int layoutFuncLineLayoutKey = 25;

  private static final int layoutRepickAndConvertLayoutKey = 27;

  private static final int layoutRnDebugLineLayoutKey = 29;

  private static final int layoutResultOperatorLayoutKey = 28;

  private static final int layoutTitleItemLayoutKey = 30;

  private static final int layoutTutorialCateItemLayoutKey = 31;

  private static final int layoutTutorialItemLayoutKey = 32;

  private static final int viewSampleGuideLayoutKey = 33;

  /**
   * Maps R.layout ids to the local keys above. The initial capacity of 33 equals the number of
   * entries put in the static block below, so the array never grows. A missing key reads back as
   * 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(33);

  static {
    // A layout that has no entry in this block is never bound here, because its lookup yields 0
    // and getDataBinder returns null. The order of the puts does not matter, since SparseIntArray
    // keeps its keys sorted by itself.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_area_calc, activityAreaCalcLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_area_result, activityAreaResultLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_count_result, activityCountResultLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_debug_account, activityDebugAccountLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_debug_rn, activityDebugRnLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_list, activityFileListLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_pick, activityFilePickLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flash, activityFlashLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, activitySettingLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subfeatures, activitySubfeaturesLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text_recognize_result, activityTextRecognizeResultLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video, activityVideoLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_count_guide, dialogCountGuideLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share, dialogShareLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_document, fragmentDocumentLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tutorial, fragmentTutorialLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file_info, itemFileInfoLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_format, itemShareFormatLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_img, itemShareImgLayoutKey);
    // The resource name has a double underscore, but it maps to layoutBannerItemLayoutKey. The tag
    // string checked for it later keeps the double underscore too.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout__banner_item, layoutBannerItemLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_area_operator, layoutAreaOperatorLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_copy_and_save, layoutCopyAndSaveLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_copy_and_share, layoutCopyAndShareLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty, layoutEmptyLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_func_line, layoutFuncLineLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_normal_item, layoutNormalItemLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_repick_and_convert, layoutRepickAndConvertLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_result_operator, layoutResultOperatorLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rn_debug_line, layoutRnDebugLineLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_item, layoutTitleItemLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tutorial_cate_item, layoutTutorialCateItemLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tutorial_item, layoutTutorialItemLayoutKey);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_sample_guide, viewSampleGuideLayoutKey);
  }

  /**
   * Returns a new list of new mapper instances on every call, one for each of the four other
   * packages named below. The capacity of 4 matches the number of adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lib.service.DataBinderMapperImpl());
    result.add(new com.smart.area.DataBinderMapperImpl());
    result.add(new com.smart.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding in three steps: layout id to local key, a required root-view tag, and a
   * case whose expected tag must match. For example, R.layout.activity_flash looks up key 8, the
   * switch picks activityFlashLayoutKey, the tag must equal "layout/activity_flash_0", and the
   * result is a new ActivityFlashBindingImpl built on that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unregistered layout ids give 0 here, which skips the tag check and the switch and falls
    // through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this mapper, so views of other
      // layouts may have no tag without causing an error.
      final Object tag = view.getTag();
      // For a registered layout, a view without a tag is an error rather than a null result. A
      // plain RuntimeException is thrown before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no case falls through. A local key added
      // above without a matching case here would reach the final return null.
      switch(localizedLayoutId) {
        case  activityAreaCalcLayoutKey: {
          // The literal is the receiver of equals, so a tag that is not a String simply fails the
          // comparison. It then appears, through string concatenation, in the
          // IllegalArgumentException message.
          if("layout/activity_area_calc_0".equals(tag)) {
            return new ActivityAreaCalcBindingImpl(component, view);
          }
          // A tag that exists but does not match means the view came from a different layout than
          // the id says. This is reported with the received tag rather than returned as null.
          throw new IllegalArgumentException("The tag for activity_area_calc is invalid. Received: " + tag);
        }
        case  activityAreaResultLayoutKey: {
          if("layout/activity_area_result_0".equals(tag)) {
            return new ActivityAreaResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_result is invalid. Received: " + tag);
        }
        case  activityCountResultLayoutKey: {
          if("layout/activity_count_result_0".equals(tag)) {
            return new ActivityCountResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_count_result is invalid. Received: " + tag);
        }
        case  activityDebugAccountLayoutKey: {
          if("layout/activity_debug_account_0".equals(tag)) {
            return new ActivityDebugAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_debug_account is invalid. Received: " + tag);
        }
        case  activityDebugRnLayoutKey: {
          if("layout/activity_debug_rn_0".equals(tag)) {
            return new ActivityDebugRnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_debug_rn is invalid. Received: " + tag);
        }
        case  activityFileListLayoutKey: {
          if("layout/activity_file_list_0".equals(tag)) {
            return new ActivityFileListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_list is invalid. Received: " + tag);
        }
        case  activityFilePickLayoutKey: {
          if("layout/activity_file_pick_0".equals(tag)) {
            return new ActivityFilePickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_pick is invalid. Received: " + tag);
        }
        case  activityFlashLayoutKey: {
          if("layout/activity_flash_0".equals(tag)) {
            return new ActivityFlashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flash is invalid. Received: " + tag);
        }
        case  activitySettingLayoutKey: {
          if("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  activitySubfeaturesLayoutKey: {
          if("layout/activity_subfeatures_0".equals(tag)) {
            return new ActivitySubfeaturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subfeatures is invalid. Received: " + tag);
        }
        case  activityTextRecognizeResultLayoutKey: {
          if("layout/activity_text_recognize_result_0".equals(tag)) {
            return new ActivityTextRecognizeResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_recognize_result is invalid. Received: " + tag);
        }
        case  activityVideoLayoutKey: {
          if("layout/activity_video_0".equals(tag)) {
            return new ActivityVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
        }
        case  dialogCountGuideLayoutKey: {
          if("layout/dialog_count_guide_0".equals(tag)) {
            return new DialogCountGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_count_guide is invalid. Received: " + tag);
        }
        case  dialogShareLayoutKey: {
          if("layout/dialog_share_0".equals(tag)) {
            return new DialogShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
        }
        case  fragmentDocumentLayoutKey: {
          if("layout/fragment_document_0".equals(tag)) {
            return new FragmentDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document is invalid. Received: " + tag);
        }
        case  fragmentTutorialLayoutKey: {
          if("layout/fragment_tutorial_0".equals(tag)) {
            return new FragmentTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
        }
        case  itemFileInfoLayoutKey: {
          if("layout/item_file_info_0".equals(tag)) {
            return new ItemFileInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_file_info is invalid. Received: " + tag);
        }
        case  itemShareFormatLayoutKey: {
          if("layout/item_share_format_0".equals(tag)) {
            return new ItemShareFormatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_format is invalid. Received: " + tag);
        }
        case  itemShareImgLayoutKey: {
          if("layout/item_share_img_0".equals(tag)) {
            return new ItemShareImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_img is invalid. Received: " + tag);
        }
        case  layoutBannerItemLayoutKey: {
          // The expected tag keeps the resource's double underscore. Changing either side alone
          // would make every banner item view fail this check.
          if("layout/layout__banner_item_0".equals(tag)) {
            return new LayoutBannerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout__banner_item is invalid. Received: " + tag);
        }
        case  layoutAreaOperatorLayoutKey: {
          if("layout/layout_area_operator_0".equals(tag)) {
            return new LayoutAreaOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_area_operator is invalid. Received: " + tag);
        }
        case  layoutCopyAndSaveLayoutKey: {
          if("layout/layout_copy_and_save_0".equals(tag)) {
            return new LayoutCopyAndSaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_copy_and_save is invalid. Received: " + tag);
        }
        case  layoutCopyAndShareLayoutKey: {
          if("layout/layout_copy_and_share_0".equals(tag)) {
            return new LayoutCopyAndShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_copy_and_share is invalid. Received: " + tag);
        }
        case  layoutEmptyLayoutKey: {
          if("layout/layout_empty_0".equals(tag)) {
            return new LayoutEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_empty is invalid. Received: " + tag);
        }
        case  layoutFuncLineLayoutKey: {
          if("layout/layout_func_line_0".equals(tag)) {
            return new LayoutFuncLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_func_line is invalid. Received: " + tag);
        }
        case  layoutNormalItemLayoutKey: {
          if("layout/layout_normal_item_0".equals(tag)) {
            return new LayoutNormalItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_normal_item is invalid. Received: " + tag);
        }
        case  layoutRepickAndConvertLayoutKey: {
          if("layout/layout_repick_and_convert_0".equals(tag)) {
            return new LayoutRepickAndConvertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_repick_and_convert is invalid. Received: " + tag);
        }
        case  layoutResultOperatorLayoutKey: {
          if("layout/layout_result_operator_0".equals(tag)) {
            return new LayoutResultOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_result_operator is invalid. Received: " + tag);
        }
        case  layoutRnDebugLineLayoutKey: {
          if("layout/layout_rn_debug_line_0".equals(tag)) {
            return new LayoutRnDebugLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_rn_debug_line is invalid. Received: " + tag);
        }
        case  layoutTitleItemLayoutKey: {
          if("layout/layout_title_item_0".equals(tag)) {
            return new LayoutTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_item is invalid. Received: " + tag);
        }
        case  layoutTutorialCateItemLayoutKey: {
          if("layout/layout_tutorial_cate_item_0".equals(tag)) {
            return new LayoutTutorialCateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tutorial_cate_item is invalid. Received: " + tag);
        }
        case  layoutTutorialItemLayoutKey: {
          if("layout/layout_tutorial_item_0".equals(tag)) {
            return new LayoutTutorialItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tutorial_item is invalid. Received: " + tag);
        }
        case  viewSampleGuideLayoutKey: {
          if("layout/view_sample_guide_0".equals(tag)) {
            return new ViewSampleGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sample_guide is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, that is, for layout ids that are not registered in
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: from a root-view tag string to its R.layout id. For
   * example, "layout/view_sample_guide_0" yields R.layout.view_sample_guide. A null tag or a tag
   * missing from the map yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked first so that the map lookup never sees a null key. HashMap would accept a null key,
    // but no null entry exists, so the result would be 0 either way.
    if (tag == null) {
      return 0;
    }
    // The map sits in a nested holder class, so it is built by Java class initialization only when
    // this method first touches it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so an unknown tag returns 0 rather than throwing
    // a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for layouts whose binding spans several root views. A null or empty array returns null
   * before any lookup, and only views[0] supplies the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view method, so only these 33 layouts pass the > 0 test.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // As in the single-view method, a registered layout whose first view has no tag throws, even
      // though nothing is bound afterwards.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a registered layout with a tagged first view still falls out
      // to the null return below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a binding-variable id to its name. SparseArray.get returns null for an absent key, so
   * every id except 0 yields null, and 0 yields "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder for the variable-id table. Its single entry fills the capacity of 1 exactly, and the
   * table is built only on the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * A HashMap created with capacity 33 rounds its table up to 64 buckets, with a resize threshold
   * of 48 at the default load factor of 0.75, so the 33 tags below are inserted without any
   * rehash.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(33);

    static {
      // Each string here must be identical to the tag the matching case in getDataBinder expects.
      // Then getLayoutId(tag) returns an id that getDataBinder accepts for a view carrying that
      // same tag. A tag listed only here resolves to an id but still fails the binding check.
      sKeys.put("layout/activity_area_calc_0", R.layout.activity_area_calc);
      sKeys.put("layout/activity_area_result_0", R.layout.activity_area_result);
      sKeys.put("layout/activity_count_result_0", R.layout.activity_count_result);
      sKeys.put("layout/activity_debug_account_0", R.layout.activity_debug_account);
      sKeys.put("layout/activity_debug_rn_0", R.layout.activity_debug_rn);
      sKeys.put("layout/activity_file_list_0", R.layout.activity_file_list);
      sKeys.put("layout/activity_file_pick_0", R.layout.activity_file_pick);
      sKeys.put("layout/activity_flash_0", R.layout.activity_flash);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_subfeatures_0", R.layout.activity_subfeatures);
      sKeys.put("layout/activity_text_recognize_result_0", R.layout.activity_text_recognize_result);
      sKeys.put("layout/activity_video_0", R.layout.activity_video);
      sKeys.put("layout/dialog_count_guide_0", R.layout.dialog_count_guide);
      sKeys.put("layout/dialog_share_0", R.layout.dialog_share);
      sKeys.put("layout/fragment_document_0", R.layout.fragment_document);
      sKeys.put("layout/fragment_tutorial_0", R.layout.fragment_tutorial);
      sKeys.put("layout/item_file_info_0", R.layout.item_file_info);
      sKeys.put("layout/item_share_format_0", R.layout.item_share_format);
      sKeys.put("layout/item_share_img_0", R.layout.item_share_img);
      sKeys.put("layout/layout__banner_item_0", R.layout.layout__banner_item);
      sKeys.put("layout/layout_area_operator_0", R.layout.layout_area_operator);
      sKeys.put("layout/layout_copy_and_save_0", R.layout.layout_copy_and_save);
      sKeys.put("layout/layout_copy_and_share_0", R.layout.layout_copy_and_share);
      sKeys.put("layout/layout_empty_0", R.layout.layout_empty);
      sKeys.put("layout/layout_func_line_0", R.layout.layout_func_line);
      sKeys.put("layout/layout_normal_item_0", R.layout.layout_normal_item);
      sKeys.put("layout/layout_repick_and_convert_0", R.layout.layout_repick_and_convert);
      sKeys.put("layout/layout_result_operator_0", R.layout.layout_result_operator);
      sKeys.put("layout/layout_rn_debug_line_0", R.layout.layout_rn_debug_line);
      sKeys.put("layout/layout_title_item_0", R.layout.layout_title_item);
      sKeys.put("layout/layout_tutorial_cate_item_0", R.layout.layout_tutorial_cate_item);
      sKeys.put("layout/layout_tutorial_item_0", R.layout.layout_tutorial_item);
      // The last of 33 puts, matching the 33 local keys. A layout added to
      // INTERNAL_LAYOUT_ID_LOOKUP but not here would bind by id, yet getLayoutId would return 0
      // for its tag.
      sKeys.put("layout/view_sample_guide_0", R.layout.view_sample_guide);
    }
  }
}
