// Stand-in for the device's game and pay services: answers later on the main thread, as a service does.
// Connects, has no update, signs nobody in (no account on this machine) and answers a payment unpaid.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.HashSet;
import java.util.Set;

public final class HMSAgent {
    public static final int OK = 0;
    public static final int NO_UPDATE = 0;
    public static final int NOT_SIGNED_IN = 1;
    public static final int UNPAID = 30000;
    public static final int ORDER_UNPAID = 30012;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void connect(Activity activity, ConnectHandler handler) {
        main.post(() -> handler.onConnect(OK));
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        main.post(() -> handler.onResult(NO_UPDATE));
    }

    public static final class Game {
        public static void login(LoginHandler handler, int forceLogin) {
            main.post(() -> handler.onResult(NOT_SIGNED_IN, null));
        }

        public static void showFloatWindow(Activity activity) {
            Log.i("HMSAgent", "showFloatWindow");
        }

        public static void hideFloatWindow(Activity activity) {
            Log.i("HMSAgent", "hideFloatWindow");
        }
    }

    public static final class Pay {
        /** Set only by tests: the service then answers a payment as paid. */
        public static boolean paid;
        private static final Set<String> paidOrders = new HashSet<>();

        /**
         * Unlike the real service, which takes the user through a payment screen, this stub
         * decides the result from the paid flag alone, posting code 30000 with no result info when
         * the flag is false.
         */
        public static void pay(PayReq req, PayHandler handler) {
            Log.i("HMSAgent", "pay " + req.requestId + " " + req.amount);
            if (!paid) {
                main.post(() -> handler.onResult(UNPAID, null));
                return;
            }
            paidOrders.add(req.requestId);
            main.post(() -> handler.onResult(OK, new PayResultInfo(req.requestId)));
        }

        public static void getOrderDetail(OrderRequest req, GetOrderHandler handler) {
            int code = paidOrders.contains(req.requestId) ? OK : ORDER_UNPAID;
            main.post(() -> handler.onResult(code, new OrderResult(code, code == OK ? "paid" : "unpaid", req.requestId)));
        }
    }
}
