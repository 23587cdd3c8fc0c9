/*
 * Declares the sample group categories and a header class that pairs one group with a title
 * resource and a list of SampleBase entries, which starts empty and is filled by callers.
 */
package hd.filter.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例分组
 */
public class SampleGroup {

    /**
     * 示例分组类型
     */
    public enum GroupType {
        GeeTheme,
        SuiteSample,
        ComponentSample,
        FeatureSample,
        UISample,
        APISample,
    }

    /** 分组信息 */
    public static class GroupHeader {
        public GroupHeader(GroupType groupId, int titleResId){
            this.groupId = groupId;
            this.titleResId = titleResId;
        }

        public GroupType groupId;
        public int titleResId;
        public List<SampleBase> datas = new ArrayList<SampleBase>();
    }
}
