/* Stand-in for the order server's reply (see RequestManager): no server answers here. */
package com.bridetra.platform.single.net.data;

public class ResponseData {
}
