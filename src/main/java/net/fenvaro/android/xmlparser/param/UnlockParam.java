/*
 * Holds the texts, button images and coin numbers for an unlock screen as a mutable value object
 * that can only be created through its nested Builder. Callers chain Builder calls, call builder()
 * to get an instance, and may then change any field through the plain setters. The Builder's
 * values, not this class's field initializers, are what each new instance starts with.
 */
package net.fenvaro.android.xmlparser.param;

/**
 * 解锁界面的参数
 */

public class UnlockParam {
    /**
     * These initializers run before the constructor body and are then overwritten by the Builder's
     * values. A built instance therefore starts with default coin 5 and current coin -1 (the
     * Builder's defaults), not -1 and 5 as written here.
     */
    private int m_defaultCoin = -1;
    private int m_currentCoin = 5;
    private int m_saleCoin = 50;
    private String m_contentLine1;
    private String m_contentLine2;
    private String m_contentLine3;
    /***
     * 解锁按钮的图片资源
     */
    private int m_unlockButtonImageResources;
    /***
     * 解锁按钮的文字内容
     */
    private String m_unlockButtonText;

    /**
     * 看视频按钮的图片资源id
     */
    private int m_watchVideoButtonImageResources;
    /***
     * 看视频按钮的文字内容
     */
    private String m_watchVideoButtonText;

    /**
     * Private, so the Builder is the only way to create an instance. Every field is copied, so
     * later calls on the Builder don't reach an instance already built.
     */
    private UnlockParam(Builder builder) {
        this.m_defaultCoin = builder.m_defaultCoin;
        this.m_currentCoin = builder.m_currentCoin;
        this.m_saleCoin = builder.m_saleCoin;
        this.m_contentLine1 = builder.m_contentLine1;
        this.m_contentLine2 = builder.m_contentLine2;
        this.m_contentLine3 = builder.m_contentLine3;
        this.m_unlockButtonImageResources = builder.m_unlockButtonImageResources;
        this.m_unlockButtonText = builder.m_unlockButtonText;
        this.m_watchVideoButtonImageResources = builder.m_watchVideoButtonImageResources;
        this.m_watchVideoButtonText = builder.m_watchVideoButtonText;
    }


    public int getCurrentCoin() {
        return m_currentCoin;
    }

    /**
     * Writes straight into the built instance with no range check, so the -1 default can be
     * replaced with any int, negative ones included.
     */
    public void setCurrentCoin(int m_currentCoin) {
        this.m_currentCoin = m_currentCoin;
    }

    public int getDefaultCoin() {
        return m_defaultCoin;
    }

    public void setDefaultCoin(int m_defaultCoin) {
        this.m_defaultCoin = m_defaultCoin;
    }

    public int getSaleCoin() {
        return m_saleCoin;
    }

    public void setSaleCoin(int m_saleCoin) {
        this.m_saleCoin = m_saleCoin;
    }


    public String getContentLine1() {
        return m_contentLine1;
    }

    public void setContentLine1(String m_contentLine1) {
        this.m_contentLine1 = m_contentLine1;
    }

    public String getContentLine2() {
        return m_contentLine2;
    }

    public void setContentLine2(String m_contentLine2) {
        this.m_contentLine2 = m_contentLine2;
    }

    public String getContentLine3() {
        return m_contentLine3;
    }

    public void setContentLine3(String m_contentLine3) {
        this.m_contentLine3 = m_contentLine3;
    }

    public int getUnlockButtonImageResources() {
        return m_unlockButtonImageResources;
    }

    public void setUnlockButtonImageResources(int m_unlockButtonImageResources) {
        this.m_unlockButtonImageResources = m_unlockButtonImageResources;
    }

    public String getUnlockButtonText() {
        return m_unlockButtonText;
    }

    public void setUnlockButtonText(String m_unlockButtonText) {
        this.m_unlockButtonText = m_unlockButtonText;
    }

    public int getWatchVideoButtonImageResources() {
        return m_watchVideoButtonImageResources;
    }

    public void setWatchVideoButtonImageResources(int m_watchVideoButtonImageResources) {
        this.m_watchVideoButtonImageResources = m_watchVideoButtonImageResources;
    }

    public String getWatchVideoButtonText() {
        return m_watchVideoButtonText;
    }

    public void setWatchVideoButtonText(String m_watchVideoButtonText) {
        this.m_watchVideoButtonText = m_watchVideoButtonText;
    }

    /**
     * Collects values through chained calls that each return the same Builder. Fields left unset
     * keep the defaults below, which means 0 for both image resource ids and null for all four
     * strings.
     */
    public static class Builder {
        private int m_defaultCoin = 5;
        private int m_currentCoin = -1;
        private int m_saleCoin = 50;
        private String m_contentLine1;
        private String m_contentLine2;
        private String m_contentLine3;
        private int m_unlockButtonImageResources;
        private int m_watchVideoButtonImageResources;
        private String m_unlockButtonText;
        private String m_watchVideoButtonText;

        /**
         * Needs no arguments because every field either has an initializer or falls back to the
         * Java default.
         */
        public Builder() {
        }

        public Builder defaultCoin(int val) {
            m_defaultCoin = val;
            return this;
        }

        public Builder currentCoin(int val) {
            m_currentCoin = val;
            return this;
        }

        public Builder saleCoin(int val) {
            m_saleCoin = val;
            return this;
        }

        public Builder contentLine1(String val) {
            m_contentLine1 = val;
            return this;
        }

        public Builder contentLine2(String val) {
            m_contentLine2 = val;
            return this;
        }

        public Builder contentLine3(String val) {
            m_contentLine3 = val;
            return this;
        }

        public Builder unlockButtonImageResources(int val) {
            m_unlockButtonImageResources = val;
            return this;
        }

        public Builder watchVideoButtonImageResources(int val) {
            m_watchVideoButtonImageResources = val;
            return this;
        }

        public Builder unlockButtonText(String val) {
            m_unlockButtonText = val;
            return this;
        }

        public Builder watchVideoButtonText(String val) {
            m_watchVideoButtonText = val;
            return this;
        }

        /**
         * Creates a new instance from the current values on each call. One Builder can therefore
         * produce several instances, each holding whatever was set up to that point.
         */
        public UnlockParam builder() {
            return new UnlockParam(this);
        }
    }
}
