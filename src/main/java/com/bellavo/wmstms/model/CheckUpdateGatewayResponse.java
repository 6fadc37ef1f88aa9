/*
 * Maps the gateway's version-check reply: an outer success flag wrapping a Result with its own
 * success flag, a needs-update flag and the update details.
 */
package com.bellavo.wmstms.model;

/**
 * 网关版本检查接口（ypsx.terminal.client.CheckUpdateService.check）的返回
 */
public class CheckUpdateGatewayResponse {

    private boolean success;
    private Result result;

    public boolean isSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Nested payload; its success flag is read separately from the outer one.
     */
    public static class Result {
        private boolean success;
        private boolean needUpdate;
        private CheckVersionEntity updateCheck;

        public boolean isSuccess() {
            return success;
        }

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public CheckVersionEntity getUpdateCheck() {
            return updateCheck;
        }
    }
}
