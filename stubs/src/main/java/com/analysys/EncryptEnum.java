// Stand-in for the Analysys (易观方舟) Android SDK (com.analysys); Maven Central serves no cn.com.analysys artifact.
package com.analysys;

public enum EncryptEnum {
    EMPTY, AES, AES_CBC
}
