// Stand-in for com.google.firebase.database.DatabaseReference from Firebase Realtime Database (not served by any registry here); only declared as a field type.
package com.google.firebase.database;

/**
 * Empty, unlike Firebase's class, which has child and setValue.
 */
public class DatabaseReference {
}
