/*
 * Draws an editable member card in Compose. The card is white with rounded corners and a fixed
 * width-to-height ratio. A narrow left column holds a text logo above a square avatar slot, and a
 * wider right column holds a band logo, a name field, and a number field beside a hash image.
 * MemberCardItem keeps both field texts in remembered state taken from the model, writes each edit
 * back into that state, and passes the plain text to the caller. AvatarContainer shows the remote
 * image when a URL is given, otherwise a placeholder; taps on it go to onAvatarClick.
 */
package com.jalverel.helpontour.presentation.features.main.profile.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalverel.helpontour.R
import com.jalverel.helpontour.domain.configuration.profile.ProfileMemberCardConfigUI
import com.jalverel.helpontour.domain.profile.ProfileItemUIModel
import com.jalverel.helpontour.presentation.components.field.BasicTextFieldWithConfig
import com.jalverel.helpontour.presentation.components.image.GlideImageWithPreview
import com.jalverel.helpontour.presentation.legacy.misc.Font

@Composable
fun MemberCardItem(
    memberCard: ProfileItemUIModel.MemberCard,
    onAvatarClick: () -> Unit = {},
    onNameChange: (String) -> Unit = {},
    onNumberChange: (String) -> Unit = {},
) {
    // Shown field texts, seeded from the model; edits update them and are reported through the callbacks
    val name = remember(memberCard.name) { mutableStateOf(TextFieldValue(memberCard.name.orEmpty())) }
    // Keyed on the model value, so when the caller passes a different number the state is rebuilt
    // from it and any local text and cursor position are replaced. A null number starts as empty
    // text.
    val number = remember(memberCard.number) { mutableStateOf(TextFieldValue(memberCard.number.orEmpty())) }

    // Height is width divided by 1.7323233, so a 346dp-wide card is about 200dp tall. The white
    // background and the clip use the same shape, and padding comes last, so all content sits 16dp
    // inside the rounded area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(ratio = 1.7323233f)
            .background(shape = RoundedCornerShape(16.dp), color = Color.White)
            .clip(shape = RoundedCornerShape(16.dp))
            .padding(16.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // With weights 1 and 2, the left column gets one third of the width left after the
            // 16dp spacer. For example, 300dp of row content leaves 284dp, split into about 94.7dp
            // and 189.3dp.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Weighted, so it is measured after the spacer and the avatar and fills whatever
                // column height they leave. This keeps the square avatar at the bottom.
                Image(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    painter = painterResource(id = R.drawable.member_card_band_text_logo_example),
                    contentDescription = "Band Text Logo",
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The avatar slot is square because of its own aspectRatio, so its height follows
                // the left column's width.
                AvatarContainer(
                    avatarImageUrl = memberCard.avatarUrl,
                    onAvatarClick = onAvatarClick,
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                modifier = Modifier
                    .weight(2f)
                    .fillMaxHeight(),
            ) {
                // A fixed 90dp height, unlike the weighted left image, so the fields below always
                // start at the same offset.
                Image(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(90.dp),
                    painter = painterResource(id = R.drawable.member_card_band_logo_example),
                    contentDescription = "Band Logo",
                )
                Spacer(modifier = Modifier.height(8.dp))
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The state is set before the callback so the field keeps the full edit,
                    // including selection. Only the text string is passed up.
                    BasicTextFieldWithConfig(
                        modifier = Modifier.fillMaxWidth(),
                        value = name.value,
                        textStyle = memberCard.configUI.nameStyle,
                        placeholderText = stringResource(id = R.string.member_card_name_hint),
                        hintColor = colorResource(id = R.color.coolBlue_0_4),
                        maxLines = 1,
                        onValueChange = {
                            name.value = it
                            onNameChange(it.text)
                        },
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // At 80dp wide, the hash image takes a fixed share of the row. The number
                        // field's fillMaxWidth then gets the rest.
                        Image(
                            modifier = Modifier.size(80.dp),
                            painter = painterResource(id = R.drawable.member_card_hash_example),
                            contentDescription = "Hash Icon",
                        )
                        // Same pattern as the name field: local state first, then the plain text
                        // to onNumberChange.
                        BasicTextFieldWithConfig(
                            modifier = Modifier.fillMaxWidth(),
                            value = number.value,
                            textStyle = memberCard.configUI.numberStyle,
                            placeholderText = stringResource(R.string.member_card_number_hint),
                            hintColor = colorResource(R.color.coolBlue_0_4),
                            maxLines = 1,
                            onValueChange = {
                                number.value = it
                                onNumberChange(it.text)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Square avatar slot that either loads the image at avatarImageUrl or shows an add-photo
 * placeholder. Both cases send taps to onAvatarClick.
 */
@Composable
fun AvatarContainer(
    avatarImageUrl: String?,
    onAvatarClick: () -> Unit,
) {
    val whiteColor = colorResource(R.color.white)
    val hintColor = colorResource(R.color.coolBlue)

    // Padding comes before border and background, so the 2dp border and white fill sit 4dp inside
    // the edge of the square.
    val modifier = Modifier
        .aspectRatio(1f)
        .padding(4.dp)
        .border(
            width = 2.dp,
            color = colorResource(R.color.coolBlue),
            shape = RectangleShape,
        )
        .background(color = whiteColor)

    // The click handler wraps the whole slot, so a tap works both on a loaded image and on the
    // placeholder.
    Box(modifier = modifier.clickable(onClick = onAvatarClick)) {
        // Only null selects the placeholder; any non-null URL goes to the image loader, cropped to
        // fill the square.
        if (avatarImageUrl != null) {
            GlideImageWithPreview(
                url = avatarImageUrl,
                contentDescription = "avatar",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The light tint fills the slot behind the centred icon and label.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = colorResource(R.color.coolBlue_0_1)),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The tint is coolBlue at 40% alpha. The icon has no content description; the
                    // label below gives the visible text.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_astronaut),
                        contentDescription = null,
                        modifier = Modifier.size(width = 32.dp, height = 36.dp),
                        tint = hintColor.copy(alpha = 0.4f)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The fixed 70dp width makes longer labels wrap onto centred lines instead of
                    // widening the slot.
                    Text(
                        text = stringResource(id = R.string.member_card_add_photo),
                        modifier = Modifier.width(70.dp),
                        color = colorResource(R.color.coolBlue_0_4),
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font.semiboldTF()),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Because the avatar URL is non-null, this preview takes the image branch of AvatarContainer, not
 * the placeholder. Name and number use the same bold 16sp style.
 */
@Composable
@Preview
fun MemberCardItemPreview() {
    // Sample values for the design preview. The text fields start from this name and number.
    MemberCardItem(
        ProfileItemUIModel.MemberCard(
            avatarUrl = "http://example.com/avatar.jpg",
            name = "Jordan Sample",
            number = "123456789",
            configUI = ProfileMemberCardConfigUI(
                numberStyle = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Default,
                ),
                nameStyle = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Default,
                ),
            ),
        ),
        onAvatarClick = {},
        onNameChange = {},
        onNumberChange = {},
    )
}
