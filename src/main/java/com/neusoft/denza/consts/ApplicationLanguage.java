/*
 * Maps the two supported languages to their stored codes, and getKey turns a code back into a
 * constant. Any unrecognized code falls back to CHINESE, and a null code throws, since switching
 * on a null string fails.
 */
package com.neusoft.denza.consts;

public enum ApplicationLanguage {
        CHINESE("zh_cn"),
        ENGLISH("en");

        String value;
        ApplicationLanguage(String value) {
            this.value = value;
        }

        public static ApplicationLanguage getKey(String message){
            switch (message) {
                case "zh_cn":
                    return CHINESE;
                case "en":
                    return ENGLISH;
                default:
                    return CHINESE;
            }
        }

        public String getValue() {
            return value;
        }
    }
