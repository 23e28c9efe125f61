/*
 * Holds the billing public key and the prefix that product ids start with.
 */
package common;

public class TWConstant {
    // Google Play 的应用许可密钥：项目里没有，留空
    public static final String base64EncodedPublicKey = "";
    // 商品 id 的前缀，商品 id 为 storePre + 1..6
    public static final String storePre = "item_";
}
