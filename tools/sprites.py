#!/usr/bin/env python3
"""Writes the placeholder sprite sheets (.aej) into src/main/resources.

Each sheet is one plain colour. A frame is a region of that picture with the offset it is drawn
from; the sizes and offsets put each picture over the box the game code tests.
Format: u16 frames-per-variant; u16 frame count, per frame u16 x, u16 y, u8 w, u8 h, s8 offsetX,
s8 offsetY; u16 animation count, per animation u8 steps, per step u16 frame, u8 duration (10 ms);
then one PNG.
"""
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'resources')


def png(width, height, rgb):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = b''.join(b'\0' + bytes(rgb) * width for _ in range(height))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def sheet(name, rgb, frames, anims, per_variant=0):
    """frames: (w, h, offsetX, offsetY); anims: lists of (frame, duration)."""
    data = struct.pack('>HH', per_variant, len(frames))
    for w, h, ox, oy in frames:
        data += struct.pack('>HHBBbb', 0, 0, w, h, ox, oy)
    data += struct.pack('>H', len(anims))
    for steps in anims:
        data += struct.pack('>B', len(steps))
        for frame, duration in steps:
            data += struct.pack('>HB', frame, duration)
    width = max(f[0] for f in frames)
    height = max(f[1] for f in frames)
    with open(os.path.join(OUT, name), 'wb') as out:
        out.write(data + png(width, height, rgb))


def player(name, rgb, w, h):
    # Centred on worldX, standing on playerY: 0 stand, 1 duck, 2 leaning.
    frames = [(w, h, -(w // 2), -h), (w, h // 2, -(w // 2), -(h // 2)), (w + 4, h - 2, -(w // 2) - 2, -(h - 2))]
    anims = [[(0, 20), (2, 20)]] * 21
    anims[3] = [(0, 10)]
    anims[4] = [(0, 50)]
    anims[6] = [(2, 50)]
    anims[7] = [(2, 6)] * 10
    anims[10] = [(2, 10)]
    anims[12] = [(2, 10)]
    anims[13] = [(0, 25), (2, 25)] * 2
    anims[14] = [(0, 10)]
    anims[15] = [(1, 10)]
    sheet(name, rgb, frames, anims)


player('chuck.aej', (220, 40, 40), 20, 30)
player('lem.aej', (40, 200, 60), 16, 28)
sheet('rover.aej', (128, 128, 128), [(8, 8, 0, 0)], [[(0, 10)]])

# Enemies: boxes anchored at their bottom-left, as collideMove tests them.
en1_frames = [(31, 31, 0, -31), (25, 32, 0, -32), (18, 32, 0, -32), (17, 18, 0, -18), (7, 13, 7, -23),
              (30, 35, 0, -35), (28, 30, 1, -33)]
en1 = [[(0, 20)]] * 20
en1[2] = [(0, 5), (0, 5)]
en1[3] = en1[5] = en1[17] = [(1, 20)]
en1[7] = en1[8] = [(2, 20)]
en1[9] = [(3, 10)] * 5
en1[10] = [(4, 20)]
en1[15] = [(5, 20)]
en1[16] = [(6, 20)]
en1[18] = [(2, 30)]
en1[19] = [(1, 30)]
sheet('en1.aej', (150, 60, 190), en1_frames, en1)

en2_frames = [(29, 28, 0, -28), (18, 26, 0, -26), (43, 39, 0, -39), (16, 32, 0, -32)]
en2 = [[(0, 20)], [(1, 20)], [(2, 20)], [(2, 30)], [(1, 20)], [(1, 30)], [(3, 20)], [(3, 20)], [(3, 100)]]
sheet('en2.aej', (120, 20, 20), en2_frames, en2)

# Effects are centred on their point; two variants of 4 frames.
fx_frames = [(10, 10, -5, -5), (6, 6, -3, -3), (8, 4, -4, -2), (14, 14, -7, -7)] * 2
sheet('fx.aej', (250, 250, 250), fx_frames, [[(3, 30)], [(0, 15), (1, 15)], [(2, 20)], [(1, 20)], [(3, 20)]], 4)

# Powerups: frames 9, 10, 16 and 23 give the collision sizes the code reads.
pw = [(0, 0, 0, 0)] * 90
pw[0] = (12, 12, 2, -14)     # coin
pw[1] = (16, 8, 0, -16)      # extra life
pw[2] = (12, 12, 2, 4)       # key, drawn from the row's top like frame 9's box
pw[3] = (12, 14, 2, -15)     # shield
pw[4] = (12, 16, 12, -16)    # checkpoint switch (type 23)
pw[5] = (12, 12, 2, -14)     # time bonus
pw[6] = (16, 16, 0, -16)     # weapon for the bonus character
pw[7] = (8, 6, 12, -18)      # shooter's shot
pw[9] = (12, 12, 0, 0)       # key size
pw[10] = (16, 16, 0, 0)      # shots pickup and push block
pw[16] = (8, 6, 0, -6)       # player's shot
pw[23] = (32, 24, -16, -24)  # goal
pw[24] = (32, 8, -16, -24)   # goal front
pa = [[(0, 20)]] * 17
pa[1] = [(4, 50)] * 4
pa[3] = pa[15] = [(3, 20)]
pa[7] = [(1, 20)]
pa[8] = [(5, 20)]
pa[10] = [(16, 20)]
pa[11] = [(7, 20)]
pa[12] = pa[14] = [(23, 20)]
pa[13] = [(24, 20)]
pa[16] = [(6, 20)]
sheet('powerups.aej', (240, 190, 40), pw, pa)

sheet('arrowstuto.aej', (60, 220, 230), [(16, 16, 0, -16), (12, 12, 2, -14)], [[(0, 30), (1, 30)]] * 15)

# Platforms: two variants of 32 frames; frame 0 is a 3-tile platform, 1..3 the 2-tile crumbling one.
pf = [(48, 8, 0, 0), (32, 8, 0, 0), (32, 6, 0, 1), (32, 4, 0, 2)] + [(0, 0, 0, 0)] * 28
pf += [(48, 10, 0, 0)] + pf[1:]
sheet("platform.aej", (150, 100, 50), pf, [[(0, 20)], [(1, 20)], [(2, 10), (1, 10)], [(3, 20)]], 32)

# Tiles: frame = tile index. 1 ground, 2 block, 3 wall, 4 ice, 5 thin ground.
sheet('tiles.aej', (90, 70, 40), [(16, 16, 0, 0)] * 5 + [(16, 5, 0, 0)], [[(1, 10)]])
