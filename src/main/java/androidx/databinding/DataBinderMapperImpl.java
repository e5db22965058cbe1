package androidx.databinding;

/**
 * Created by DataBindingUtil; merges the app's mapper and its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.brivanor.android.fileshare.DataBinderMapperImpl());
  }
}
