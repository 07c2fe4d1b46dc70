/*
 * Declares a public class in this package with no fields or methods.
 */
package com.melmeria.nmp.chat.session.action;

public class FileAction {
}
