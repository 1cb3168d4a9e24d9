/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.app.sellerplus;

import java.io.Serializable;

public class Model_Shipped_QRList  implements Serializable {
}
