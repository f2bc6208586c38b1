/*
 * Declares an empty class with no fields or methods.
 */
package com.galtaza.sibofix.activities;

public class AttachmentOptionForProfile {
}
