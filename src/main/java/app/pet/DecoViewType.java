/*
 * Kinds a deco view reports through getDecoViewType, such as Balloon or SpeechError.
 */
package app.pet;

public enum DecoViewType {
	Balloon,
	InfoBalloon,
	TodayGift,
	InDate,
	Heart,
	Sticker,
	SmallGift,
	SpeechOn,
	SpeechPlay,
	SpeechError,
	Exclamation,
}
