package com.talnevo.weihanmobile.standalone;

import com.talnevo.weihanmobile.standalone.ChatEntity;

interface IMyService {
	void WriteToFile(in List<ChatEntity> list, String path);
}
