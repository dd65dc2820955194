// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid): only the members the code calls.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
