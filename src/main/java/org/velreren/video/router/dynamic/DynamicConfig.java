package org.velreren.video.router.dynamic;

import java.util.List;
import java.util.Map;

/**
 * A cloud or component route: the scheme it answers, the activity it opens, the registry ids
 * ("biz_id"/"biz_sub_id") that lead to it, and how registry parameters map onto Intent extras.
 */
public class DynamicConfig {
    public String scheme;
    public String activity;
    public List<Registry> registry;
    public Map<String, ParamMapping> mapping;

    public static class Registry {
        public String biz_id;
        public String biz_sub_id;
    }

    public static class ParamMapping {
        public String intent_param;
        public String type;
    }
}
