/*
 * Reads the SIM's operator code from TelephonyManager and reports true only when it matches
 * neither of two fixed codes.
 */
package com.valdafen.library.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DiffOperator {

    private String simOperator = null;

    // LG Uplus 사업자 코드
    private static final String OPERATOR_LGU = "45006";

    private static final String OPERATOR_LGU1 = "450006";

    public boolean usimCheck(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The value is also kept in simOperator; a null or any other code falls through to true,
        // since equals is called on the constants.
        simOperator = tm.getSimOperator();

        // LG Uplus가 아닌 경우 true 값 return
        if (OPERATOR_LGU.equals(simOperator) || OPERATOR_LGU1.equals(simOperator)) {
            return false;
        }
        return true;
    }

}
