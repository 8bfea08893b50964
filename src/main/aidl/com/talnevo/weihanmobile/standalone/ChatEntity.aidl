package com.talnevo.weihanmobile.standalone;

parcelable ChatEntity;
