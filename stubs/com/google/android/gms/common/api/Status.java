// Stand-in for Google Play services' Status (a sign-in service, not rebuilt): nothing of it is read.
package com.google.android.gms.common.api;

public class Status {
}
