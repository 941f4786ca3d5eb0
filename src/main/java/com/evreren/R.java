package com.evreren;

public final class R {
}
