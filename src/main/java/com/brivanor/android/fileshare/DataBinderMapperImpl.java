/*
 * Registers five list-item layouts with data binding and routes each one to its binding class.
 * getDataBinder turns a layout resource id into a local number through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks the root view's tag and builds the binding. getLayoutId runs the other way, from a tag to
 * a resource id, and convertBrIdToString names BR ids. collectDependencies adds the base adapters
 * mapper, so a merging mapper also covers that library's layouts.
 */
package com.brivanor.android.fileshare;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivanor.android.fileshare.databinding.ListItemAppBindingImpl;
import com.brivanor.android.fileshare.databinding.ListItemFooterBindingImpl;
import com.brivanor.android.fileshare.databinding.ListItemImageBindingImpl;
import com.brivanor.android.fileshare.databinding.ListItemNormalBindingImpl;
import com.brivanor.android.fileshare.databinding.ListItemVideoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's data-binding layouts to their bindings. A layout's root carries the tag
 * "layout/<name>_0", which is checked before the binding is created.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean a layout this mapper does not own.
   */
  private static final int LAYOUT_LISTITEMAPP = 1;

  private static final int LAYOUT_LISTITEMFOOTER = 2;

  private static final int LAYOUT_LISTITEMIMAGE = 3;

  private static final int LAYOUT_LISTITEMNORMAL = 4;

  private static final int LAYOUT_LISTITEMVIDEO = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_app, LAYOUT_LISTITEMAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_footer, LAYOUT_LISTITEMFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_image, LAYOUT_LISTITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_normal, LAYOUT_LISTITEMNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_video, LAYOUT_LISTITEMVIDEO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.list_item_footer gives 2, and any resource id not put in the table
    // gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts not in the table fall through to null, which lets another mapper in the merge answer
    // for them.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every layout handled here needs its root tagged, so an untagged view is rejected before
      // the per-layout match.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LISTITEMAPP: {
          // The tag must equal the expected string exactly; any other tag on a view of this layout
          // ends in IllegalArgumentException naming the tag received.
          if ("layout/list_item_app_0".equals(tag)) {
            return new ListItemAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_app is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFOOTER: {
          if ("layout/list_item_footer_0".equals(tag)) {
            return new ListItemFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMIMAGE: {
          if ("layout/list_item_image_0".equals(tag)) {
            return new ListItemImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNORMAL: {
          if ("layout/list_item_normal_0".equals(tag)) {
            return new ListItemNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMVIDEO: {
          if ("layout/list_item_video_0".equals(tag)) {
            return new ListItemVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_video is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids outside the table, since every local number in it has a case that
    // returns or throws.
    return null;
  }

  /**
   * None of the layouts has a merge root, so there are no multi-view bindings.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    // The nested holder class is initialized on first use, so its map is built only when a tag
    // lookup first happens.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id that is not one of the seven BR constants.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.checkedChangeListener, "checkedChangeListener");
      sKeys.put(BR.clickListener, "clickListener");
      sKeys.put(BR.fileItem, "fileItem");
      sKeys.put(BR.longClickListener, "longClickListener");
      sKeys.put(BR.position, "position");
      sKeys.put(BR.threeDotsClickListener, "threeDotsClickListener");
    }
  }

  /**
   * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by root tag; both tables must list the same
   * five layouts to agree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/list_item_app_0", R.layout.list_item_app);
      sKeys.put("layout/list_item_footer_0", R.layout.list_item_footer);
      sKeys.put("layout/list_item_image_0", R.layout.list_item_image);
      sKeys.put("layout/list_item_normal_0", R.layout.list_item_normal);
      sKeys.put("layout/list_item_video_0", R.layout.list_item_video);
    }
  }
}
