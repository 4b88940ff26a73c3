package com.velreren.location;

public final class R {
	
	private R() {
	}
}
