/*
 * Declares no fields or methods; only its implicit constructor exists.
 */
package com.melmeria.nmp.chat.custom.model;

public class ChatRealm {
}
