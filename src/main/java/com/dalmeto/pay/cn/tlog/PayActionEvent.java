/*
 * Carries one pay tracking event: page, component, action, result code, action parameter and an
 * extra JSON string. The fields are private and have no setters, so outside this class they can be
 * set only through the nested Builder. Callers make a Builder, chain its setters and call build().
 * The event is then read through the getters, here by PayEventReporter.report, which copies each
 * field into a tracking property.
 */
package com.dalmeto.pay.cn.tlog;

public class PayActionEvent {

    /**
     * 当前页面id
     */
    private String pageId;
    /**
     * 当前页面名称
     */
    private String pageName;
    /**
     * 组件ID
     */
    private String componentId;
    /**
     * 用户行为名称
     */
    private String actionName;
    /**
     * 行为结果
     */
    private int actionResult;
    /**
     * 行为参数
     */
    private String actionParam;

    /**
     * 飞行参数（JSON 格式 String）
     */
    private String extra;

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * Stays 0 when the builder's actionResult was never called. The reporter's success paths pass
     * 1, and its failure paths pass the error code.
     */
    public int getActionResult() {
        return actionResult;
    }

    public String getActionParam() {
        return actionParam;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Mutable collector for the seven event fields. Each setter stores its value and returns this
     * same builder, so calls can be chained.
     */
    public static class Builder {
        /**
         * 当前页面id
         */
        private String pageId;
        /**
         * 当前页面名称
         */
        private String pageName;
        /**
         * 组件ID
         */
        private String componentId;
        /**
         * 用户行为名称
         */
        private String actionName;
        /**
         * 行为结果
         */
        private int actionResult;
        /**
         * 行为参数
         */
        private String actionParam;

        /**
         * 飞行参数（JSON 格式 String）
         */
        private String extra;

        public Builder() {
        }

        /**
         * Shortcut for the two page fields. Every event in PayEventReporter starts here, for
         * example with ("pay", "cashier").
         */
        public Builder(String pageId, String pageName) {
            this.pageId = pageId;
            this.pageName = pageName;
        }

        public Builder pageId(String value) {
            pageId = value;
            return this;
        }

        public Builder pageName(String value) {
            pageName = value;
            return this;
        }

        public Builder componentId(String value) {
            componentId = value;
            return this;
        }

        public Builder actionName(String value) {
            actionName = value;
            return this;
        }

        public Builder actionResult(int value) {
            actionResult = value;
            return this;
        }

        public Builder actionParam(String value) {
            actionParam = value;
            return this;
        }

        public Builder extra(String value) {
            extra = value;
            return this;
        }

        /**
         * Copies the builder's current values into a new event. The builder can then keep changing
         * or build again without touching events already built. Strings never set stay null, and
         * actionResult stays 0.
         */
        public PayActionEvent build() {
            PayActionEvent event = new PayActionEvent();
            event.pageId = pageId;
            event.pageName = pageName;
            event.componentId = componentId;
            event.actionName = actionName;
            event.actionResult = actionResult;
            event.actionParam = actionParam;
            event.extra = extra;
            return event;
        }

    }

}
