package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (not served by Maven Central): the answer to setAlias and setTags;
 * code 0 is success.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
