/*
 * Declares an empty subclass of CommonHttpUtils that adds no requests of its own.
 */
package parents.tkb.oldhome.net.http;

import com.example.corlibmodule.utils.CommonHttpUtils;

public class MessageHttp extends CommonHttpUtils {
}
