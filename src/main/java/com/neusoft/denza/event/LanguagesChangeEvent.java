/*
 * Carries the chosen language but has no getter, so receivers learn only that a change happened.
 */
package com.neusoft.denza.event;

/**
 * 语言切换事件
 */
public class LanguagesChangeEvent {
    private String language;

    public LanguagesChangeEvent(String language) {
        this.language = language;
    }
}
