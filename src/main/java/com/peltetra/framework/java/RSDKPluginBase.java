/*
 * Each facade subclass passes its plugin types to the constructor and sends every call through
 * plugin(), which resolves an id through PluginWrapper. Custom functions go through invoke, which
 * picks a public method by name and fits the RSDKParam to its parameter with convert; call then
 * logs any failure and returns null. Answers that come back later are matched in the shared static
 * map by realId + functionName: the key is registered before the call and removed on the first
 * answer.
 */
package com.peltetra.framework.java;

import com.peltetra.Util.PTLog;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.PluginWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * What every plugin-type facade shares: finding a plugin by id, its result listener, and custom
 * functions called by name with one RSDKParam. An empty id means the type's only plugin. Custom
 * callbacks are kept by pluginId + functionName, for all types together.
 */
public abstract class RSDKPluginBase {

    /**
     * Shared by every facade instance, with one pending listener per key, so a second call for the
     * same id and function replaces the first listener before it is answered.
     */
    private static final Map<String, RSDKCustomFunctionListener> sCustomListeners =
            new HashMap<String, RSDKCustomFunctionListener>();
    /**
     * Searched in order by plugin() and realId; getPluginId reads only the first type.
     */
    private final int[] mTypes;
    private RSDKListener mListener;

    RSDKPluginBase(int... types) {
        mTypes = types;
    }

    public ArrayList<String> getPluginId() {
        return PluginWrapper.getPluginIdList(mTypes[0]);
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    /** A plugin's result, handed to the listener on the reporting thread. */
    public void onActionResult(int code, String msg) {
        if (mListener != null) {
            mListener.onCallBack(code, msg);
        } else {
            PTLog.tag("RSDK").w("no listener for code " + code + " " + msg);
        }
    }

    public static void onCustomFunctionCallBack(String key, String result) {
        RSDKCustomFunctionListener listener;
        synchronized (sCustomListeners) {
            // Removing the key under the lock means each registration is answered at most once,
            // and the listener then runs outside the lock.
            listener = sCustomListeners.remove(key);
        }
        if (listener != null) {
            listener.onCallBack(result);
        } else {
            PTLog.tag("RSDK").w("no custom listener for " + key);
        }
    }

    /**
     * For an empty id, returns the plugin of the first type that has exactly one plugin, skipping
     * types with none or several. Example: type 0 with ids [a, b] and id "" gives null and an
     * error log. A non-empty id is looked up in each type in turn.
     */
    Object plugin(String pluginId) {
        for (int type : mTypes) {
            if (pluginId == null || pluginId.isEmpty()) {
                ArrayList<String> ids = PluginWrapper.getPluginIdList(type);
                if (ids.size() == 1) {
                    return PluginWrapper.getPlugin(type, ids.get(0));
                }
            } else if (PluginWrapper.getPlugin(type, pluginId) != null) {
                return PluginWrapper.getPlugin(type, pluginId);
            }
        }
        PTLog.tag("RSDK").e("no plugin " + pluginId);
        return null;
    }

    /**
     * Follows plugin()'s empty-id rule so the callback key holds the concrete id the plugin
     * reports with. When no type has exactly one plugin, the id comes back unchanged, and a null
     * id then makes a key that starts with "null".
     */
    private String realId(String pluginId) {
        if (pluginId == null || pluginId.isEmpty()) {
            for (int type : mTypes) {
                ArrayList<String> ids = PluginWrapper.getPluginIdList(type);
                if (ids.size() == 1) {
                    return ids.get(0);
                }
            }
        }
        return pluginId;
    }

    public boolean isFunctionSupported(String pluginId, String functionName) {
        Object plugin = plugin(pluginId);
        // A user plugin answers from its own isSupportFunction. Any other plugin counts as
        // supporting a name when it has a public method of that name, whatever its parameters.
        if (plugin instanceof InterfaceUser) {
            return ((InterfaceUser) plugin).isSupportFunction(functionName);
        }
        return plugin != null && findMethods(plugin, functionName).size() > 0;
    }

    public void callFunction(String pluginId, String functionName) {
        invoke(plugin(pluginId), functionName, null);
    }

    public void callFunction(String pluginId, String functionName, RSDKParam param) {
        invoke(plugin(pluginId), functionName, param);
    }

    public String callStringFunction(String pluginId, String functionName) {
        return callStringFunction(pluginId, functionName, (RSDKParam) null);
    }

    public String callStringFunction(String pluginId, String functionName, RSDKParam param) {
        Object result = invoke(plugin(pluginId), functionName, param);
        // A missing plugin, a missing method, a void method and a failed call all give "" here.
        return result == null ? "" : result.toString();
    }

    public void callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener) {
        callStringFunction(pluginId, functionName, listener, null);
    }

    /**
     * The plugin answers by onCustomFunctionCallBack(pluginId + functionName, ...); a function
     * that returns its answer instead has it handed to the listener at once.
     */
    public void callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener,
            RSDKParam param) {
        // Registered before invoking, so an answer the plugin reports during the call already
        // finds the listener.
        String key = realId(pluginId) + functionName;
        synchronized (sCustomListeners) {
            sCustomListeners.put(key, listener);
        }
        Object result = invoke(plugin(pluginId), functionName, param);
        // A return that is not a String, including null, leaves the listener waiting for
        // onCustomFunctionCallBack.
        if (result instanceof String) {
            onCustomFunctionCallBack(key, (String) result);
        }
    }

    /** A copy a plugin can take: Hashtable holds no null, so null values become "". */
    static Hashtable<String, String> toHashtable(Map<String, String> map) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            table.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return table;
    }

    private static ArrayList<Method> findMethods(Object plugin, String name) {
        ArrayList<Method> found = new ArrayList<Method>();
        // getMethods lists public methods, inherited ones included, so every overload of the name
        // is found.
        for (Method m : plugin.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                found.add(m);
            }
        }
        return found;
    }

    /** Calls the plugin's method of that name whose parameter the argument converts to. */
    static Object invoke(Object plugin, String name, RSDKParam param) {
        if (plugin == null) {
            return null;
        }
        // The no-argument method is only a fallback. The first one-parameter method, in getMethods
        // order, whose type the param converts to is called first. Example: an int 7 against
        // foo(String) and foo() calls foo("7"), and a null param calls foo().
        Method noArg = null;
        for (Method m : findMethods(plugin, name)) {
            Class<?>[] types = m.getParameterTypes();
            if (types.length == 0) {
                noArg = m;
            } else if (types.length == 1 && param != null) {
                Object arg = convert(param, types[0]);
                if (arg != null) {
                    return call(plugin, m, arg);
                }
            }
        }
        if (noArg != null) {
            return call(plugin, noArg);
        }
        PTLog.tag("RSDK").e(plugin.getClass().getSimpleName() + " has no function " + name);
        return null;
    }

    /**
     * Returns null when the param cannot take this type, which makes invoke try the next overload.
     * An int becomes int/Integer or its decimal text; a map becomes a JSONObject, a Hashtable copy
     * or JSON text; a string becomes a String or a parsed JSONObject.
     */
    private static Object convert(RSDKParam param, Class<?> type) {
        switch (param.getParamType()) {
            case RSDKParam.PARAM_TYPE_INT:
                if (type == int.class || type == Integer.class) {
                    return param.getIntValue();
                }
                return type == String.class ? String.valueOf(param.getIntValue()) : null;
            case RSDKParam.PARAM_TYPE_MAP:
                if (type == JSONObject.class) {
                    return new JSONObject(param.getMapValue());
                }
                // Also true for Map, Dictionary or Object parameters, which all get the Hashtable
                // copy.
                if (type.isAssignableFrom(Hashtable.class)) {
                    return toHashtable(param.getMapValue());
                }
                return type == String.class ? new JSONObject(param.getMapValue()).toString() : null;
            default:
                if (type == String.class) {
                    return param.getStringValue();
                }
                if (type == JSONObject.class) {
                    // Text that is not valid JSON gives null, so a JSONObject overload is skipped
                    // instead of failing.
                    try {
                        return new JSONObject(param.getStringValue());
                    } catch (Exception e) {
                        return null;
                    }
                }
                return null;
        }
    }

    /**
     * An exception thrown inside the plugin method is logged with its cause and becomes null, the
     * same result a void method gives.
     */
    private static Object call(Object plugin, Method m, Object... args) {
        try {
            return m.invoke(plugin, args);
        } catch (InvocationTargetException e) {
            PTLog.tag("RSDK").e(m.getName() + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            PTLog.tag("RSDK").e(m.getName() + " not callable", e);
        }
        return null;
    }
}
