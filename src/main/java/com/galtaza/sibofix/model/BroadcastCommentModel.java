/*
 * An empty class: it declares no fields or methods and carries no data.
 */
package com.galtaza.sibofix.model;

public class BroadcastCommentModel {
}
