/*
 * Empty type serving as the element type of PhoneContract's contacts list.
 */
package parents.tkb.oldhome.net.friend.bean;

public class PhoneData {
}
