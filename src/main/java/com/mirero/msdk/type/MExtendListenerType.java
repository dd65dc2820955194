/*
 * Names the single extension-callback type; getDesc returns its label, or "unknown_type_err" for
 * any other int.
 */
package com.mirero.msdk.type;

public class MExtendListenerType {

    public static final int SUBMIT_GAME_INFO_SUCCESS = 1;

    public static String getDesc(int type) {
        switch (type){
            case SUBMIT_GAME_INFO_SUCCESS:
                return "TYPE_SUBMIT_GAME_INFO";
        }
        return "unknown_type_err";
    }
}
