/*
 * Converts between the stored custom-makeup entity and its bean. The bean is serialized to JSON,
 * and read back, with a Gson instance that has a Pair type adapter registered.
 */
package app.makeup.model;

import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean;
import com.fenvaro.camera.beauty.fu.data.base.gson.PairTypeAdapter;
import com.google.gson.GsonBuilder;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public abstract class MakeupCustomConvertersKt {
   public static final MakeupCustomBean toMakeupCustomBean(MakeupCustomEntity entity) {
      Intrinsics.checkNotNullParameter(entity, "<this>");
      // Only params, filter name and filter intensity come from the JSON; id and name are taken
      // from the entity's own fields instead.
      MakeupCustomBean bean = (new GsonBuilder()).registerTypeAdapter(Pair.class, new PairTypeAdapter()).create().fromJson(entity.getCustomParamsJson(), MakeupCustomBean.class);
      return new MakeupCustomBean(entity.getId(), entity.getName(), bean.getParams(), bean.getFilterName(), bean.getFilterIntensity());
   }

   public static final MakeupCustomEntity toMakeupCustomEntity(MakeupCustomBean bean) {
      Intrinsics.checkNotNullParameter(bean, "<this>");
      String json = (new GsonBuilder()).registerTypeAdapter(Pair.class, new PairTypeAdapter()).create().toJson(bean);
      int id = bean.getId();
      String name = bean.getName();
      Intrinsics.checkNotNull(json);
      return new MakeupCustomEntity(id, name, json);
   }
}
