/*
 * Holds two fixed billing strings behind static getters: an encoded key and the subscription SKU.
 * Neither method takes input or keeps state, so each call returns the same literal.
 */
package ru.nortemex.fishbook.billing;

public class BillingConstants {
    /**
     * Returns the literal as it stands; nothing in this class decodes it.
     */
    public static final String getEncodedKey() {
        return "PzxnJS0PKiI3Ah9fDgIaL1sYXykzJGshJSQkLzQ0TG8rIDoqIQgkKDMkayYPLgAjNkoGVBMxAQkFCVtTATtfUw9OASpAVEFqECcDHzYpWlgnO0oSLV1fLgcVMlYpBCccAyorCSEwZCwNF180GlEbQSNGOCsLHB8hHw1+ETAMLAsPATN2KkIXDhoeKR4CHXo3DSohBkJOH0JeORIEDg4VBz4yQSUONSUrAShNf0kiWBE2BV0hERl3UjROWzsnBxFED19FXUk7PAwhGFoILDFeJTgMGGEjDkEmJi0mGD0DQSkwDQ40TDIVGRM8HhA7KQYtOzhjHgUiIj8+KDxNMgUrMQscO1grAFkDF1QCKwERDGdJLTUbBCMiEiEddlIRLV8WORZGX00NRBwSBFhfSw1XVA4vWglGMxFeUQAcEVcFBVMZH1cjUVUjJDYsTVleJBURGiouDQE2Fw4NIh8aAB8VXiQBXFwxASYqBBJ5DiwtBiUcMl9JIyEFOycrCjJKWncgFRIiKDQ0NWw=";
    }

    public static String getSubscriptionSku() {
        return "sku_fba_subscription";
    }
}
